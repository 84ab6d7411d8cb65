/*
 * Keeps the after-call email field from being edited outside edit mode: when it gains focus while
 * the owner's sendDisabled flag is false, it is disabled and focus moves to the next field. Losing
 * focus is ignored, and the edit click listener sets the flag before focusing the field so this
 * check lets it through.
 */
package com.cyvara.email.userinterface.calldorado;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class EmailFocusChangeListener implements View.OnFocusChangeListener {
    public final AfterCallCustomView owner;
    public final EditText emailEditText;
    public final EditText nextEditText;

    public EmailFocusChangeListener(AfterCallCustomView afterCallCustomView, EditText editText, EditText editText2) {
        this.owner = afterCallCustomView;
        this.emailEditText = editText;
        this.nextEditText = editText2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        AfterCallCustomView afterCallCustomView = this.owner;
        EditText editText = this.emailEditText;
        EditText editText2 = this.nextEditText;
        Intrinsics.checkNotNullParameter(afterCallCustomView, "this$0");
        if (hasFocus) {
            try {
                if (!afterCallCustomView.sendDisabled) {
                    editText.setEnabled(false);
                    editText2.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
