/*
 * Re-evaluates the sign-in button after each edit, enabling it only when the edited text and the
 * email field are both non-empty.
 */
package com.cyvara.email.userinterface.signin.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyvara.email.R;

public final class EmailTextWatcher implements TextWatcher {
    public final SignInWithPasswordFragment fragment;

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public EmailTextWatcher(SignInWithPasswordFragment signInWithPasswordFragment) {
        this.fragment = signInWithPasswordFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The first check uses the text this watcher was attached to, while the second always
        // reads edt_email; for example, typing "a" while edt_email is empty gives false and the
        // button stays disabled.
        SignInWithPasswordFragment.setSignInButtonState(this.fragment, !TextUtils.isEmpty(editable) && !TextUtils.isEmpty(((AppCompatEditText) this.fragment.findViewCached(R.id.edt_email)).getText()));
    }
}
