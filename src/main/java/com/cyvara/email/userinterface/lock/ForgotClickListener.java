/*
 * Routes a click on the passcode view's forgot-password control to the view's
 * PasscodeActionListener.onForgot, and does nothing when no listener is set. The field is read on
 * each click, so a later setOnClickCancelListener call applies.
 */
package com.cyvara.email.userinterface.lock;

import android.view.View;

public class ForgotClickListener implements View.OnClickListener {

    public final PasscodeView passcodeView;

    public ForgotClickListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public void onClick(View v) {
        PasscodeView.PasscodeActionListener listener = passcodeView.listener;
        if (listener != null) {
            listener.onForgot();
        }
    }
}
