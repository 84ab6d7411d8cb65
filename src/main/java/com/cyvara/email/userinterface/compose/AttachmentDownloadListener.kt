/*
 * Handles the result of an attachment download for the compose screen. It shows the activity's
 * progress dialog before the work starts. On success it checks the downloaded batch, adds it to
 * the shared attachment list and saves the draft, dismisses the dialog, and then closes the
 * screen.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.R
import com.cyvara.email.common.DownloadFileListener
import com.cyvara.email.data.entity.EmailAttachmentFile

class AttachmentDownloadListener(
    private val attachments: MutableList<EmailAttachmentFile>,
    private val activity: ComposeMailActivity
) : DownloadFileListener<List<EmailAttachmentFile>>() {
    override fun onPreProgress() {
        activity.progressDialog?.show()
    }

    override fun onUpdateProgress(progress: Int?) {
        // Do nothing
    }

    override fun onSuccess(data: Any?) {
        val list = data as List<EmailAttachmentFile>
        var result = true
        for (item: EmailAttachmentFile in list) {
            // An item with neither a local path nor a downloaded path rejects the whole batch. For
            // example, if two files are returned and the second has both paths empty, no file is
            // added and the screen stays open.
            if (item.path.isNullOrEmpty() && item.pathDownloaded.isNullOrEmpty()) {
                result = false
                break
            }
        }

        if (result) {
            attachments.addAll(list)
            activity.attachmentFiles = attachments
            activity.saveDraftToLocal()
        }

        // The dialog is dismissed whether the batch was accepted or rejected.
        activity.progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        // The toast and finish run only when the batch was accepted and the draft was saved.
        if (result) {
            activity.showToast(R.string.msg_save_draft)
            activity.finish()
        }
    }
}
