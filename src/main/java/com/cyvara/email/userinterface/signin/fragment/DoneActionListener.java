/*
 * Starts a sign-in attempt on the password fragment when the keyboard's Next or Done action is
 * pressed, and consumes only those two actions.
 */
package com.cyvara.email.userinterface.signin.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class DoneActionListener implements TextView.OnEditorActionListener {
    public final SignInWithPasswordFragment fragment;

    public DoneActionListener(SignInWithPasswordFragment signInWithPasswordFragment) {
        this.fragment = signInWithPasswordFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SignInWithPasswordFragment signInWithPasswordFragment = this.fragment;
        // Other action ids return false so the system handles them; for example, IME_ACTION_GO is
        // not consumed.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            signInWithPasswordFragment.attemptSignIn();
            return true;
        }
        return false;
    }
}
