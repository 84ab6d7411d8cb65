/*
 * Abstract base for the PIN setup screens. setupView binds the passcode view and hint text,
 * subscribes this fragment to the view's key presses and cancel action, and caps input at one
 * digit per indicator. It also fetches the activity-scoped ConnectionHelper shared with the host
 * activity. onDestroyView releases the bindings made in setupView. The four callbacks do nothing
 * here, so subclasses override the ones they need.
 */
package com.cyvara.email.userinterface.lock.setup;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.lock.PasscodeView;

import passcode.PasscodeDigit;

import pincode.ConnectionHelper;

public abstract class BaseSetupPinCodeFragment extends BaseFragment implements PasscodeDigit,
        PasscodeView.PasscodeActionListener{

    @BindView(R.id.pass_code)
    public PasscodeView passcodeView;
    @BindView(R.id.tv_hint_pass)
    public TextView tvHintPass;

    public Unbinder unbinder2;

    public ConnectionHelper viewModel;

    @Override
    public void setupView() {
        View view = getView();
        // Kept so onDestroyView can release the same bindings.
        unbinder2 = ButterKnife.bind(this, view);
        passcodeView.pressedKeys.add(this);
        passcodeView.setOnClickCancelListener(this);
        // The code is as long as the row of indicator dots.
        passcodeView.setMaxLength(passcodeView.itemViews.length);
        // Scoped to the activity, so every fragment in it and SetupPinCodeActivity get one shared
        // instance.
        viewModel = new ViewModelProvider(requireActivity()).get(ConnectionHelper.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    @Override
    public int getLayoutResource2() {
        return   R.layout.fragment_setup_pass_code;
    }

    @Override
    public void onPasscodeEntered(String number) {
    }

    @Override
    public void onPasscodeReset() {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPasscodeLength(int length) {

    }
}
