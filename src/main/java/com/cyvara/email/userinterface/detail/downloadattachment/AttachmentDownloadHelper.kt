/*
 * Starts an attachment download through the JavaMailApi singleton and looks up a copy saved
 * earlier. startDownload wraps the DetailCallbacks listener in a DownloadFileListener and runs an
 * AttachmentDownloadTask2. On success the path goes to openEmail and into SharedPreference under
 * the attachment's file-name key, which getSavedFilePath reads first.
 */
package com.cyvara.email.userinterface.detail.downloadattachment

import android.annotation.SuppressLint

import com.cyvara.email.common.DownloadFileListener
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.data.local.preference.SharedPreference
import com.cyvara.email.userinterface.detail.DetailCallbacks

import app.mail.sync.AttachmentDownloadTask2
import app.mail.sync.JavaMailApi

import app.ui.dialog.FileUtils
import app.ui.support.StringUtils

import java.io.File

class AttachmentDownloadHelper {

    /**
     * Cleared on success here and on cancel by the activity, which reads it to choose between
     * cancelling and downloading.
     */
    var isDownloading: Boolean = false
    var listener: DetailCallbacks? = null

    @SuppressLint("StaticFieldLeak")
    fun startDownload(email: Email, attachment: EmailAttachmentFile) {

        this.isDownloading = true

        val fileListener = object : DownloadFileListener<EmailAttachmentFile>() {
            override fun onPreProgress() {
                listener?.refresh()
            }

            override fun onSuccess(result: EmailAttachmentFile?) {
                isDownloading = false
                listener?.apply {
                    val absolutePath = (result as EmailAttachmentFile).pathDownloaded

                    openEmail(absolutePath)

                    val keySave = FileUtils.getAttachmentFileName(attachment)
                    SharedPreference.INSTANCE.addPathSaveAttachFile(keySave, absolutePath)
                }
            }

            override fun onUpdateProgress(progress: Int) {
                listener?.hideLoading()
            }
        }

        val mailApi = JavaMailApi.getInstance()
        val downloadTask = AttachmentDownloadTask2(
            mailApi,
            email,
            attachment,
            fileListener
        )
        // Kept on the singleton so cancelDownload in the activity can reach and cancel the running
        // task.
        mailApi.downloadFileTask = downloadTask
        downloadTask.execute()
    }

    /**
     * Returns the cached path if that file exists, else pathDownloaded if that file exists, else
     * an empty string, which callers read as not downloaded.
     */
    fun getSavedFilePath(attachment: EmailAttachmentFile): String {
        val fileName = FileUtils.getAttachmentFileName(attachment)

        val savedPathFromCache = SharedPreference.INSTANCE.getPathAttachFileByKey(fileName)
        if (StringUtils.isEmptyOrNull(savedPathFromCache) == false &&
            File(savedPathFromCache).exists()
        ) {
            return savedPathFromCache
        }

        val savedPath = attachment.pathDownloaded ?: ""
        if (StringUtils.isEmptyOrNull(savedPath) == false &&
            File(savedPath).exists())
        {
            return savedPath
        }

        return ""
    }

}
