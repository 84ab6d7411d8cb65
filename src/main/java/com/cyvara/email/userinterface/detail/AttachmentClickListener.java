/*
 * Opens the attachment download screen when an attachment in the email detail is tapped. It makes
 * sure the attachment cache directory exists and builds a reduced Email holding only the id,
 * folder name and sender address. It then starts DownloadAttachmentActivity with that email and
 * the tapped file as extras. Taps do nothing while the fragment has no email.
 */
package com.cyvara.email.userinterface.detail;

import android.app.Activity;
import android.content.Intent;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.userinterface.base.OnItemClickListener;
import com.cyvara.email.userinterface.detail.downloadattachment.DownloadAttachmentActivity;

import app.ui.dialog.FileUtils;

import java.io.File;

public final class AttachmentClickListener implements OnItemClickListener<EmailAttachmentFile> {
    public final DetailMailItemFragment fragment;

    public AttachmentClickListener(DetailMailItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(EmailAttachmentFile item, int position) {
        EmailAttachmentFile attachment = (EmailAttachmentFile) item;
        DetailMailItemFragment detailFragment = this.fragment;
        if (detailFragment.email != null) {
            if (!new File(FileUtils.getAttachmentCacheDir()).exists()) {
                // mkdirs also creates any missing parent folders.
                new File(FileUtils.getAttachmentCacheDir()).mkdirs();
            }
            Email email = detailFragment.email;
            // Only three fields are copied, so the extra carries no body or attachment list from
            // the full email.
            Email selectedEmail = new Email(email.emailId);
            email = detailFragment.email;
            selectedEmail.folderName = email.folderName;
            email = detailFragment.email;
            selectedEmail.fromAddress = email.fromAddress;
            // requireActivity throws if the fragment is not attached to an activity when the tap
            // arrives.
            Activity host = detailFragment.requireActivity();
            Intent intent = new Intent(host, DownloadAttachmentActivity.class);
            // The receiving activity has to read these extras under the same key strings.
            intent.putExtra("SELECTED_EMAIL", selectedEmail);
            intent.putExtra("CURR_ATTACH_FILE", attachment);
            host.startActivity(intent);
        }
    }
}
