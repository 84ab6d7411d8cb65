/*
 * Handles the result of an attachment download for the compose screen: it shows the activity's
 * progress dialog when the download starts, and on success it appends the files to the shared
 * attachment list, hands that list to the activity and saves the draft. The dialog is dismissed
 * whether or not the batch was accepted.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.R
import com.cyvara.email.common.DownloadFileListener
import com.cyvara.email.data.entity.EmailAttachmentFile

class AttachmentSaveListener(
    private val attachments: MutableList<EmailAttachmentFile>,
    private val composeActivity: ComposeMailActivity
) : DownloadFileListener<List<EmailAttachmentFile>>() {

    override fun onPreProgress() {
        composeActivity.progressDialog?.show()
    }

    override fun onUpdateProgress(progress: Int?) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(data: List<EmailAttachmentFile>?) {
        val files = data as List<EmailAttachmentFile>
        // An empty batch passes this check, because all is true when there are no elements. A
        // single file with neither a path nor a downloaded path rejects the whole batch.
        val added = files.all { !it.path.isNullOrEmpty() || !it.getPathDownloaded().isNullOrEmpty() }
        var saved = false
        if (added) {
            attachments.addAll(files)
            composeActivity.attachFileList = attachments
            saved = composeActivity.updateDraftEmail()
        }

        composeActivity.progressDialog?.let { dialog -> if (dialog.isShowing) dialog.dismiss() }

        // The toast and finish run only when the batch was added and the draft was saved.
        if (saved) {
            composeActivity.showToastRes(R.string.lbl_save_draft_success)
            composeActivity.finish()
        }
    }
}
