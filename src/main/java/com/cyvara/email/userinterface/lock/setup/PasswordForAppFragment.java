/*
 * Settings screen for the app lock, with a switch showing whether the lock is on and a change-PIN
 * button that is visible only while it is. The initial state comes from SharedPreference, and
 * later updates follow the activity-shared ConnectionHelper.lockEnabled. Tapping the row while the
 * lock is on asks for confirmation; if confirmed, the lock is turned off in the switch, the
 * preference and the live data. Tapping it while the lock is off opens passcode creation. All
 * navigation goes through the host SetupPinCodeActivity.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.setting.ConfirmDisableLockAppFragment;
import com.google.android.material.button.MaterialButton;

import pincode.ChangePasscodeFragment;
import pincode.ConnectionHelper;
import pincode.CreatePasscodeFragment;

/**
 * Allows user to choose:
 * + Change their PIN code
 * + Enable/disable app security
 */
public class PasswordForAppFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;

    @BindView(R.id.btn_change_password)
    public MaterialButton btnChangePass;
    @BindView(R.id.toggle_security_app)
    public SwitchView swToggleSecurity;

    @Override
    public int getLayoutResource2() {
        return R.layout.fragment_password_app;
    }

    public ConnectionHelper viewModel;

    @Override
    public void setupView() {
        // This is the same instance the host activity and the PIN fragments obtain, so a value set
        // there reaches the observer below.
        viewModel = new ViewModelProvider(requireActivity()).get(ConnectionHelper.class);
        // Shows the stored state at once, before lockEnabled has delivered any value.
        swToggleSecurity.setChecked(SharedPreference.INSTANCE.isUnlockAppEnabled());
        btnChangePass.setVisibility(SharedPreference.INSTANCE.isUnlockAppEnabled()
                ?  View.VISIBLE : View.GONE);
        // Uses the fragment as lifecycle owner. For example, setting lockEnabled to false turns
        // the switch off and hides the button with GONE.
        viewModel.lockEnabled.observe(this, enabled -> {
            swToggleSecurity.setChecked(enabled);
            btnChangePass.setVisibility(enabled ? View.VISIBLE : View.GONE);
        });
    }


    @OnClick ({R.id.btn_change_password, R.id.item_security_for_app})
    public void onClick(View view){
        switch (view.getId()){
            // Assumes the host is SetupPinCodeActivity; any other host throws ClassCastException.
            case R.id.btn_change_password:
                ((SetupPinCodeActivity)getActivity()).replaceFragmentWithAnimation(R.id.fl_fragment_container, new ChangePasscodeFragment());
                break;
            case R.id.item_security_for_app:
                // Branches on the switch, not the preference: if it is on, the user is asked to
                // disable the lock; if it is off, PIN creation starts.
                if(swToggleSecurity.checked) {
                    ConfirmDisableLockAppFragment advancedDialogFragment = new ConfirmDisableLockAppFragment();
                    advancedDialogFragment.listener = new ConfirmDisableLockAppFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // All three are updated so the switch, the stored flag and the shared
                            // live data agree; setValue also notifies the observer, which hides
                            // the change button.
                            swToggleSecurity.setChecked(false);
                            SharedPreference.INSTANCE.setIsUnlockAppEnabled(false);
                            viewModel.lockEnabled.setValue(false);
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    advancedDialogFragment.show(getChildFragmentManager(), "");
                }
                else{
                    ((SetupPinCodeActivity)getActivity()).replaceFragmentWithAnimation(R.id.fl_fragment_container, new CreatePasscodeFragment());
                }
                break;
        }
    }
}
