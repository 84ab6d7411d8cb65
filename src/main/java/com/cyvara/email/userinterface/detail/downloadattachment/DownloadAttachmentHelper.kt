/*
 * Downloads an email attachment on a background task, passes its progress and result to a detail
 * callback, and remembers where the file was stored. downloadAttachment sets the flag, wires a
 * listener and runs the task. On success the listener saves the path in SharedPreference under the
 * attachment's key. getSavedPath checks that saved path before the attachment's own downloaded
 * path.
 */
package com.cyvara.email.userinterface.detail.downloadattachment

import app.io.FileChecker
import app.ui.dialog.FileUtils
import app.ui.dialog.StringUtils
import com.cyvara.email.common.DownloadFileListener
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.data.javamail.DownloadAttachmentTask
import com.cyvara.email.data.javamail.JavaMailClient
import com.cyvara.email.data.javamail.JavaMailHelper
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.userinterface.detail.MailDetailCallback

class DownloadAttachmentHelper {

    /**
     * Set at the start of each download; only onSuccess clears it.
     */
    var downloading = false
    var callback: MailDetailCallback? = null
    fun downloadAttachment(email: Email, attachFile: EmailAttachmentFile) {
        downloading = true
        val downloadListener = object : DownloadFileListener<EmailAttachmentFile>() {
            override fun onPreProgress() {
                this@DownloadAttachmentHelper.callback?.onRetry()
            }

            override fun onSuccess(result: Any?) {
                downloading = false
                // With no callback attached, neither the title nor the saved path is updated.
                this@DownloadAttachmentHelper.callback?.let {
                    val absolutePath = (result as EmailAttachmentFile).pathDownloaded
                    it.onTitleChanged(absolutePath)
                    val key = FileUtils.keyOfAttachFile(attachFile)
                    SharedPreference.addPathSaveAttachFile(key, absolutePath)
                }
            }

            override fun onUpdateProgress(progress: Int) {
                this@DownloadAttachmentHelper.callback?.onPageChanged(progress)
            }
        }

        val mailHelper = JavaMailHelper.getInstance()
        DownloadAttachmentTask(mailHelper, email, attachFile, downloadListener).let {
            // Assigned before execute, so JavaMailClient holds the task while it runs.
            JavaMailClient.backgroundTask = it
            it.execute()
        }
    }


    fun getSavedPath(attachFile: EmailAttachmentFile): String {
        val key = FileUtils.keyOfAttachFile(attachFile)
        val p = SharedPreference.getPathAttachFileByKey(key)
        // The stored path is used only if it is non-blank and the file still exists.
        if (!StringUtils.isBlank(p) && FileChecker.exists(p)) return p

        val unique = attachFile.pathDownloaded ?: ""
        if (!StringUtils.isBlank(unique) && FileChecker.exists(unique)) return unique

        // Returned when neither path names an existing file.
        return ""
    }

}
