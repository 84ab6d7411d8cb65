/*
 * Toggles an after-call email field between a locked view and an edit mode, keyed on the owner's
 * shared sendDisabled flag. A click while the flag is false unlocks the field for typing; a click
 * while it is true validates the text, writes it to the contact and locks the field again. The
 * focus listener in this package reads the same flag, so both must agree on what it means.
 */
package com.cyvara.email.userinterface.calldorado;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvara.email.R;

import helper.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EditEmailClickListener implements View.OnClickListener {
    public final AfterCallCustomView owner;
    public final EditText emailEditText;
    public final ImageView editIcon;
    public final TextView actionButton;
    public final EditText nextEditText;

    public EditEmailClickListener(AfterCallCustomView afterCallCustomView, EditText editText, ImageView imageView, TextView textView, EditText editText2) {
        this.owner = afterCallCustomView;
        this.emailEditText = editText;
        this.editIcon = imageView;
        this.actionButton = textView;
        this.nextEditText = editText2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AfterCallCustomView afterCallCustomView = this.owner;
        EditText editText = this.emailEditText;
        ImageView imageView = this.editIcon;
        TextView textView = this.actionButton;
        EditText editText2 = this.nextEditText;
        Intrinsics.checkNotNullParameter(afterCallCustomView, "this$0");
        try {
            // A false flag means the field is locked; the save icon and grey button show that the
            // next click will save.
            if (!afterCallCustomView.sendDisabled) {
                imageView.setBackgroundResource(R.drawable.save_icon);
                textView.setBackgroundResource(R.drawable.button_grey_bg);
                // The flag is set before requestFocus so the focus listener, which locks the field
                // on focus while the flag is false, leaves it editable.
                afterCallCustomView.sendDisabled = true;
                editText.setEnabled(true);
                editText.requestFocus();
                return;
            }
            String trim = editText.getText().toString();
            if (afterCallCustomView.isValidEmail(trim)) {
                afterCallCustomView.updateContactEmail(afterCallCustomView.getContact(), trim);
                // The address goes through saveEmail only when a contact id is present and the
                // owner's list lacks it, and is then added to that list, so saving the same
                // address again is skipped.
                if (ViewUtils.isPresent(afterCallCustomView.contactId) && !afterCallCustomView.getEmailList().contains(trim)) {
                    afterCallCustomView.saveEmail(trim);
                    afterCallCustomView.getEmailList().add(trim);
                }
                imageView.setBackgroundResource(R.drawable.edit_icon);
                textView.setBackgroundResource(R.drawable.button_blue_bg);
                afterCallCustomView.sendDisabled = false;
                editText.setEnabled(false);
                editText2.requestFocus();
                return;
            }
            // On invalid text the flag stays true, so the field remains editable and the next
            // click retries validation.
            Toast.makeText(afterCallCustomView.context, afterCallCustomView.context.getString(R.string.msg_email_incorrect_format), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
