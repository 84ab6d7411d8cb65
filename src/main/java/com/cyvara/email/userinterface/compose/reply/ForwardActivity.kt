/*
 * Forward screen built on ReplyActivity: it prefills the original mail's attachments and rewrites
 * the subject with a forward prefix and a count. On save, attachments that have neither a local
 * path nor a downloaded path are fetched first by AttachmentDownloadTask. The nested listener then
 * shows and hides progressDialog, merges the results into the kept list, saves the draft and
 * closes the screen. With nothing to download, the draft is saved directly.
 */
package com.cyvara.email.userinterface.compose.reply

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.EditText
import app.mail.sync.AttachmentDownloadTask
import app.mail.sync.JavaMailApi
import app.ui.support.StringUtils
import com.cyvara.email.R
import com.cyvara.email.common.DownloadFileListener
import com.cyvara.email.data.entity.EmailAttachmentFile

class ForwardActivity : ReplyActivity() {

    /**
     * Holds the attachments that need no download and the activity, so onSuccess can rebuild
     * attachFileList from both lists.
     */
    class AttachmentDownloadListener(
        private val keptAttachments: MutableList<EmailAttachmentFile>,
        private val activity: ForwardActivity
    ) : DownloadFileListener<List<EmailAttachmentFile>>() {
        override fun onPreProgress() {
            //show progress
            val dialog = activity.progressDialog
            dialog?.show()
        }

        override fun onUpdateProgress(value: Int?) {
        }

        override fun onSuccess(data: List<EmailAttachmentFile>?) {
            //1. Add all data to current attachment
            //2. save draft
            val attachments = data as List<EmailAttachmentFile>
            // A draft is written only if every returned attachment has a path or a downloaded
            // path. If any still lacks both, nothing is merged or saved, but the dialog is still
            // dismissed.
            val shouldCreateDraft = attachments.none {
                it.path.isEmpty() && it.pathDownloaded.isEmpty()
            }
            var saved = false
            if (shouldCreateDraft) {
                this.keptAttachments.addAll(attachments)
                activity.attachFileList = keptAttachments
                saved = activity.updateDraftEmail()
            }
            // Dismissal runs whether or not the draft was saved. Any exception it throws is
            // printed and ignored, so the toast and finish steps can still run.
            try {
                //2. hide
                val dialog = activity.progressDialog
                dialog?.let {
                    if (dialog.isShowing)
                        activity.progressDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only a saved draft is reported; without a draft folder the screen stays open.
            if (saved) {
                activity.showToastRes(R.string.lbl_save_draft_success)
                activity.finish()
            }
        }

    }

    /**
     * Throws if detailEmail is null. saveDraft passes this value and getEmailId to the download
     * task.
     */
    override fun getFolderName(): String =
        detailEmail!!.folderName

    override fun getEmailId(): String =
        detailEmail!!.emailId

    fun onSaveStart() {
    }

    fun onSaveEnd() {

    }


    /**
     * collectDraftFields runs first so the form is captured before the split. An attachment
     * missing both paths goes to the download list; all others are kept unchanged.
     */
    override fun saveDraft() {
        collectDraftFields()
        val needDownloadAttachments = mutableListOf<EmailAttachmentFile>()
        val keptAttachments = mutableListOf<EmailAttachmentFile>()
        attachFileList.let { list ->
            if (list.isNotEmpty()) {
                list.forEach { attachment ->
                    if (attachment.path.isNullOrEmpty()
                        && attachment.pathDownloaded.isNullOrEmpty()
                    ) {
                        needDownloadAttachments.add(attachment)
                    } else {
                        keptAttachments.add(attachment)
                    }
                }
            }
        }

        if (needDownloadAttachments.size > 0) {
                // The dialog is only built here; the listener's onPreProgress shows it. Its cancel
                // button just calls finish().
                progressDialog = ProgressDialog(this).apply {
                    setMessage(getString(R.string.status_please_waiting))
                    setCancelable(false)
                    setButton(
                        ProgressDialog.BUTTON_NEGATIVE, getString(R.string.lbl_action_cancel)
                    ) { _, _ -> finish() }
                }
               val downloadListener = AttachmentDownloadListener(keptAttachments, this@ForwardActivity)
                AttachmentDownloadTask(
                    JavaMailApi.getInstance(),
                    needDownloadAttachments,
                    this.getFolderName(),
                    this.getEmailId(),
                    downloadListener
                ).execute()
        } else {
            // Without a draft folder nothing is saved, so the screen stays open with the mail.
            if (!updateDraftEmail()) return
            showToastRes(R.string.lbl_save_draft_success)
            finish()
        }
    }

    /**
     * After super.setupReply, each attachment of the original mail is added, the list is refreshed
     * once, and collectDraftFields records the prefilled state.
     */
    override fun setupReply() {
        super.setupReply()
        compressed = true
        if (!detailEmail?.attachFiles.isNullOrEmpty()) {
            detailEmail!!.attachFiles.forEach {
                addAttachment(it)
            }
            refreshAttachmentList()
        }
        collectDraftFields()
    }

    override fun setupSubject(subject: String) {
        val buggySubjectPrefix = titleFwd0
        val subjectPrefix = titleFwd
        applySubject(subject, buggySubjectPrefix, subjectPrefix)
    }

    /**
     * With subjectPrefix written P and buggySubjectPrefix written Q: "P P Hi" has P stripped twice
     * to "Hi", giving count 2 and the subject joined from "Q[3]:" and "Hi". "Q[2]: Hi" becomes
     * "Q[3]: Hi". "Hi" becomes P joined with "Hi".
     */
    override fun applySubject(subject: String, buggySubjectPrefix: String, subjectPrefix: String) {
        var subjectText = subject
        var fwdClount = 0
        // Trimming after each strip lets repeated prefixes separated by spaces all be counted.
        while (subjectText.startsWith(subjectPrefix)) {
            subjectText = subjectText.substring(subjectPrefix.length)
            subjectText = subjectText.trim()
            fwdClount++
        }
        // The count is raised by one so the new forward is included in the number.
        if (fwdClount > 0) {
            subjectText =
                StringUtils.join(
                    buggySubjectPrefix + "[" + (fwdClount + 1) + "]:",
                    subjectText
                )
            findViewById<EditText>(R.id.edt_subject).setText(subjectText)
        } else {
            // Reached only when no subjectPrefix leads, so this matches a subject already in
            // numbered form that contains "]:".
            if (subjectText.startsWith("$buggySubjectPrefix[")
                && subjectText.contains("]:")) {
                try {
                    // Takes the number between the bracket and "]:" and bumps it by one, so [2]:
                    // becomes [3]:.
                    val start = buggySubjectPrefix.length + 1
                    val end = subjectText.indexOf("]:", start)
                    var number: Int = subjectText.substring(start, end).trim().toInt() + 1
                    subjectText =
                        subjectText.substring(0, start) + number + subjectText.substring(end)
                    findViewById<EditText>(R.id.edt_subject).setText(subjectText)
                } catch (exception: Exception) {
                    // If the text between the bracket and "]:" is not an integer, toInt throws and
                    // the subject is shown unchanged.
                    findViewById<EditText>(R.id.edt_subject).setText(subjectText)
                }
            } else {
                // The subject has neither prefix form, so subjectPrefix is added once.
                subjectText = StringUtils.join(subjectPrefix, subjectText)
                findViewById<EditText>(R.id.edt_subject).setText(subjectText)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
