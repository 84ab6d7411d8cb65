/*
 * Shows a confirmation dialog with cancel and OK buttons for turning off the app lock.
 * onCreateView inflates the layout and binds it through ButterKnife, whose generated binding
 * routes both button clicks to onViewClicked. Each button dismisses the dialog and then notifies
 * the optional listener. The caller must assign the public listener field before a click for the
 * choice to be reported. The Unbinder is created in onCreateView and released in onDestroyView.
 */
package com.cyvara.email.userinterface.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseDialogFragment;

/**
 * Dialog asking the user to confirm disabling the app lock
 */
public class ConfirmDisableLockAppFragment extends BaseDialogFragment {
    public ConfirmListener listener;
    public Unbinder unbinder;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background means the default dialog frame is not drawn, so only the
        // inflated layout's own background is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_confirm_disable_lockapp_dialog, container, false);
        // Binding attaches the click listeners to btn_cancel and btn_ok; the returned Unbinder is
        // kept so onDestroyView can detach them.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding throws if unbound twice, so each unbind must pair with exactly one bind in
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                // Dismissal comes before the callback; with a null listener the click only closes
                // the dialog.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
            break;
            case R.id.btn_ok: {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
            break;
        }
    }

    /**
     * Both methods run after dismiss has been called.
     */
    public interface ConfirmListener {
        void onCancel();
        void onConfirm();
    }
}
