/*
 * Receives the draft email loaded from the database for ComposeDraftActivity and fills the compose
 * screen with it. onSuccess stores the email on the activity and writes recipients, body, subject
 * and attachments into views reached through findViewCached. It then calls collectDraftFields once
 * everything is in place. onError shows a toast and finishes the activity. onSubscribe keeps no
 * Disposable, so the load cannot be cancelled from here.
 */
package com.cyvara.email.userinterface.compose;

import android.text.Editable;
import android.widget.EditText;

import app.mail.util.EmailDomainUtils;
import app.ui.support.StringUtils;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.cyvara.email.userinterface.compose.customview.ReceptionTokenCompleteViews;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

import io.reactivex.SingleObserver;

import kotlin.text.StringsKt;

public final class DraftLoadObserver implements SingleObserver {
    public final ComposeDraftActivity activity;

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onSuccess(Object result) {
        // The result arrives untyped and is cast to Email, and that same object becomes the
        // activity's draftEmail.
        Email email = (Email) result;

        activity.draftEmail = email;
        // isSaveLocal is cleared on the loaded draft before any field is shown.
        activity.draftEmail.isSaveLocal = false;

        // To, cc and bcc addresses are all added to the same item_to view, in that order.
        if (email.toAddress != null && !email.toAddress.isEmpty()) {
            ReceptionInputView itemTo = (ReceptionInputView) activity.findViewCached(R.id.item_to);
            Email mDraftMail = activity.draftEmail;
            Objects.requireNonNull(mDraftMail);
            itemTo.addContacts(
                    mDraftMail.toAddress);
        }

        if (activity.draftEmail.ccAddress != null && !activity.draftEmail.ccAddress.isEmpty()) {
            ReceptionInputView itemTo = (ReceptionInputView) activity.findViewCached(R.id.item_to);
            Email mDraftMail = activity.draftEmail;
            Objects.requireNonNull(mDraftMail);
            itemTo.addContacts(
                    mDraftMail.ccAddress);
            itemTo = (ReceptionInputView) activity.findViewCached(R.id.item_to);
            // After cc or bcc addresses are added, the recipient view takes focus.
            itemTo.requestFocus();
        }

        if (activity.draftEmail.bccAddress != null && !activity.draftEmail.bccAddress.isEmpty()) {
            ReceptionInputView itemTo = (ReceptionInputView) activity.findViewCached(R.id.item_to);
            Email mDraftMail = activity.draftEmail;
            Objects.requireNonNull(mDraftMail);
            itemTo.addContacts(
                    mDraftMail.bccAddress);
            itemTo = (ReceptionInputView) activity.findViewCached(R.id.item_to);
            itemTo.requestFocus();
        }

        Email mDraftMail = activity.draftEmail;
        Objects.requireNonNull(mDraftMail);
        // The body is converted with toSpanned and trimmed. Every occurrence of the activity's
        // signature text and sent-from text is then replaced by a single space, and the result
        // goes in at the start of the compose field.
        if (EmailDomainUtils.isNotEmpty(mDraftMail.body)) {
            mDraftMail = activity.draftEmail;
            Objects.requireNonNull(mDraftMail);
            String tmp = StringsKt.trim(StringUtils.toSpanned(mDraftMail.body).toString()).toString();
            // Remove the signature and the sent-from text from the loaded body
            String sysContent = StringsKt.replace(tmp, activity.getSignatureText(), " ", false);
            sysContent = StringsKt.replace(sysContent, activity.getSentFromText(), " ", false);
            EditText edt = (EditText) activity.findViewCached(R.id.edt_compose_mail);
            Editable editable = edt.getText();
            editable.insert(0, sysContent);
            EditText mEdtSubject = (EditText) activity.findViewCached(R.id.edt_subject);
            mEdtSubject.requestFocus();
        }
        // A non-empty subject is written and focused, and the cursor is put at its end; a subject
        // of Hello gives selection 5.
        if (EmailDomainUtils.isNotEmpty(email.subject)) {
            EditText mEdtSubject = (EditText) activity.findViewCached(R.id.edt_subject);
            mEdtSubject.setText(email.subject);
            mEdtSubject = (EditText) activity.findViewCached(R.id.edt_subject);
            mEdtSubject.requestFocus();
            mEdtSubject = (EditText) activity.findViewCached(R.id.edt_subject);
            mEdtSubject.setSelection(email.subject.length());
        }
        // Each attachment is added through addAttachment, and the list is refreshed once after the
        // loop rather than once per file.
        if (!(email.attachFiles == null ||
                email.attachFiles.isEmpty())) {
            Iterable<EmailAttachmentFile> attachFiles = email.attachFiles;
            for (Object item : attachFiles) {
                EmailAttachmentFile it = (EmailAttachmentFile) item;
                activity.addAttachment(it);
            }
            activity.refreshAttachmentList();
        }

        ReceptionInputView itemTo = (ReceptionInputView) activity.findViewCached(R.id.item_to);
        ReceptionTokenCompleteViews receptionTokenCompleteView =
                (ReceptionTokenCompleteViews) itemTo.findCachedView(R.id.token_complete_view);
        // If the token view inside item_to holds no recipients, focus moves to the recipient view,
        // overriding any focus the subject got above.
        if (receptionTokenCompleteView.getObjects().isEmpty()) {
            itemTo = (ReceptionInputView) activity.findViewCached(R.id.item_to);
            itemTo.requestFocus();
        }

        // collectDraftFields runs last, after all loaded values are in the views.
        activity.collectDraftFields();
    }

    @Override
    public final void onError(Throwable e) {
        // A failed load shows the this_email_has_been_deleted message and closes the screen.
        activity.showToastRes(R.string.this_email_has_been_deleted);
        activity.finish();
    }

    public DraftLoadObserver(ComposeDraftActivity activity) {
        this.activity = activity;
    }
}
