package com.cyvara.email.userinterface.signin.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Starts sign-in from the keyboard action key instead of the button.
 */
public final class DoneActionListener implements TextView.OnEditorActionListener {
    public final SignInWithPasswordFragment fragment;

    public DoneActionListener(SignInWithPasswordFragment signInWithPasswordFragment) {
        this.fragment = signInWithPasswordFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SignInWithPasswordFragment signInWithPasswordFragment = this.fragment;
        // 5 and 6 are the IME "next" and "done" actions
        if (actionId == 5 || actionId == 6) {
            signInWithPasswordFragment.attemptSignIn();
            // Returning true consumes the action, so the keyboard does not handle it again.
            return true;
        }
        return false;
    }
}
