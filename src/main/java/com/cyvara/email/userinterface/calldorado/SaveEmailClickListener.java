/*
 * Saves an email typed into the after-call add-email field: non-empty, valid text is written to
 * the contact, stored once per contact, and shown in a locked saved field while the add controls
 * are hidden. Empty and invalid text get the same incorrect-format toast, and any exception is
 * printed without the view switch happening.
 */
package com.cyvara.email.userinterface.calldorado;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvara.email.R;

import helper.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SaveEmailClickListener implements View.OnClickListener {
    public final AfterCallCustomView owner;
    public final EditText emailEditText;
    public final EditText savedEmailText;
    public final EditText nextEditText;
    public final TextView addLabel;
    public final LinearLayout addLayout;
    public final LinearLayout savedLayout;

    public SaveEmailClickListener(EditText emailEditText, AfterCallCustomView afterCallCustomView, EditText editText, EditText editText2, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.emailEditText = emailEditText;
        this.owner = afterCallCustomView;
        this.savedEmailText = editText;
        this.nextEditText = editText2;
        this.addLabel = textView;
        this.addLayout = linearLayout;
        this.savedLayout = linearLayout2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText emailEditText = this.emailEditText;
        AfterCallCustomView afterCallCustomView = this.owner;
        EditText editText = this.savedEmailText;
        EditText editText2 = this.nextEditText;
        TextView textView = this.addLabel;
        LinearLayout linearLayout = this.addLayout;
        LinearLayout linearLayout2 = this.savedLayout;
        Intrinsics.checkNotNullParameter(afterCallCustomView, "this$0");
        try {
            String trim = emailEditText.getText().toString();
            if (ViewUtils.hasText(trim)) {
                if (afterCallCustomView.isValidEmail(trim)) {
                    afterCallCustomView.updateContactEmail(afterCallCustomView.getContact(), trim);
                    // A null contactId only skips storage; the contact update above and the view
                    // switch below still run, and an address already in the owner's list is not
                    // saved again.
                    if (afterCallCustomView.contactId != null && !afterCallCustomView.getEmailList().contains(trim)) {
                        afterCallCustomView.getEmailList().add(trim);
                        afterCallCustomView.saveEmail(trim);
                    }
                    // The saved field gets a copy of the text and is disabled, and the add label
                    // and layout are hidden while the saved layout is shown, so the stored address
                    // replaces the input on screen.
                    editText.setText(trim);
                    editText.setEnabled(false);
                    editText2.requestFocus();
                    textView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    return;
                }
                Toast.makeText(afterCallCustomView.context, afterCallCustomView.context.getString(R.string.msg_email_incorrect_format), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached when hasText rejects the text, for example an empty field; the message
            // matches the one for a malformed address.
            Toast.makeText(afterCallCustomView.context, afterCallCustomView.context.getString(R.string.msg_email_incorrect_format), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
