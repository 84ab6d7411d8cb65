/*
 * Fills the draft compose screen from an email loaded asynchronously: on success the email becomes
 * the activity's current email, and its recipients, body, subject and attachments are pushed into
 * the views before the activity rereads its inputs. On failure the user is told the email was
 * deleted and the activity closes. Each requestFocus moves focus, so the last one reached decides
 * where the cursor ends up.
 */
package com.cyvara.email.userinterface.compose;

import android.os.Build;
import android.text.Html;
import android.widget.EditText;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.cyvara.email.userinterface.compose.customview.ReceptionTokenCompleteViews;

import io.reactivex.disposables.Disposable;

import java.util.Collection;

import observer.ResultObserver;

import app.ui.animation.EmailValidator;

import y.e_2;

public final class DraftLoadCallback implements ResultObserver {
    public final ComposeDraftActivity activity;

    public DraftLoadCallback(ComposeDraftActivity composeDraftActivity) {
        this.activity = composeDraftActivity;
    }

    @Override
    public void onSubscribe(Disposable p0) {
        e_2.k(p0, "d");
    }

    @Override
    public void onError(Throwable e) {
        e_2.k(e, "e");
        ComposeDraftActivity composeDraftActivity = this.activity;
        int i = ComposeDraftActivity.CLASS_INIT_MARKER;
        composeDraftActivity.showToast(R.string.this_email_has_been_deleted);
        composeDraftActivity.finish();
    }

    @Override
    public void onSuccess(Object obj) {
        Email email = (Email) obj;
        e_2.k(email, "email");
        ComposeDraftActivity composeDraftActivity = this.activity;
        int i = ComposeDraftActivity.CLASS_INIT_MARKER;
        composeDraftActivity.currentEmail = email;
        e_2.h(email);
        // The flag is cleared on the loaded object itself, which is the same object later read
        // both as currentEmail and as email.
        email.isSaveLocal = false;
        Email email2 = this.activity.currentEmail;
        e_2.h(email2);
        Collection collection = email2.toAddress;
        boolean toEmpty = collection == null || collection.isEmpty();
        if (toEmpty != true) {
            ((ReceptionInputView) this.activity.findViewById(R.id.item_to)).addContacts(this.activity.currentEmail.toAddress);
        }
        Email email3 = this.activity.currentEmail;
        e_2.h(email3);
        Collection collection2 = email3.ccAddress;
        boolean ccEmpty = collection2 == null || collection2.isEmpty();
        // Cc and bcc addresses go into the same item_to view as the to addresses.
        if (ccEmpty != true) {
            ((ReceptionInputView) this.activity.findViewById(R.id.item_to)).addContacts(this.activity.currentEmail.ccAddress);
            ((ReceptionInputView) this.activity.findViewById(R.id.item_to)).requestFocus();
        }
        Email email4 = this.activity.currentEmail;
        e_2.h(email4);
        Collection collection3 = email4.bccAddress;
        boolean bccEmpty = collection3 == null || collection3.isEmpty();
        if (bccEmpty != true) {
            ((ReceptionInputView) this.activity.findViewById(R.id.item_to)).addContacts(this.activity.currentEmail.bccAddress);
            ((ReceptionInputView) this.activity.findViewById(R.id.item_to)).requestFocus();
        }
        Email email5 = this.activity.currentEmail;
        e_2.h(email5);
        // The body is inserted at position 0 of the compose editor, so it lands before any text
        // the editor already holds.
        if (EmailValidator.hasValue(email5.body)) {
            Email email6 = this.activity.currentEmail;
            e_2.h(email6);
            String messageBody = email6.body;
            // API 24 and above use the flags overload with 0, the legacy mode, and older releases
            // use the one-argument form; the result is taken as plain text, dropping the HTML
            // markup.
            String plainBody = kotlin.text.m_2.j0((Build.VERSION.SDK_INT >= 24
                    ? Html.fromHtml(messageBody, 0) : Html.fromHtml(messageBody)).toString()).toString();
            // Blank out the signature and footer so they are not duplicated in the editor
            String text = kotlin.text.k_2.R(kotlin.text.k_2.R(plainBody, this.activity.signature, " ", false, 4), this.activity.getSentFromFooter(), " ", false, 4);
            ((EditText) this.activity.findViewById(R.id.edt_compose_mail)).getText().insert(0, text);
            ((EditText) this.activity.findViewById(R.id.edt_subject)).requestFocus();
        }
        // The selection is set to the subject's length, placing the cursor at the end, for example
        // at index 5 for the subject Hello.
        if (EmailValidator.hasValue(email.subject)) {
            ((EditText) this.activity.findViewById(R.id.edt_subject)).setText(email.subject);
            ((EditText) this.activity.findViewById(R.id.edt_subject)).requestFocus();
            ((EditText) this.activity.findViewById(R.id.edt_subject)).setSelection(email.subject.length());
        }
        Collection collection4 = email.attachFiles;
        boolean attachEmpty = collection4 == null || collection4.isEmpty();
        // Attachments are added one by one, and the list is refreshed once after the loop rather
        // than for each file.
        if (attachEmpty != true) {
            ComposeDraftActivity composeActivity = this.activity;
            for (EmailAttachmentFile attachment : email.attachFiles) {
                e_2.i(attachment, "it");
                composeActivity.addAttachment(attachment);
            }
            this.activity.refreshAttachmentList();
        }
        // Checked last, so a draft with no recipients ends this method with focus requested in
        // item_to, overriding the subject focus set above.
        if (((ReceptionTokenCompleteViews) ((ReceptionInputView) this.activity.findViewById(R.id.item_to))
                .findViewById(R.id.token_complete_view)).getObjects().isEmpty()) {
            ((ReceptionInputView) this.activity.findViewById(R.id.item_to)).requestFocus();
        }
        // Runs after every field is filled, so it sees the loaded recipients, body, subject and
        // attachments.
        this.activity.readInputFields();
    }
}
