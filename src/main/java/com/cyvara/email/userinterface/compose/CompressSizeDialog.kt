/*
 * Shows a dialog of size options for the attachments and acts on the one the user picks. The
 * chosen option's list is written into the current email through fillCurrentEmail. For a normal
 * compose the mail is then sent. For a draft the list also replaces attachFileList and the draft
 * is saved. Online, compressed drafts first download any attachment that has no local path, and
 * uncompressed ones go to saveDraft. Offline, the draft is built in draftEmail and handed to
 * JavaMailApi before the screen closes. The code shares attachFileList, progressDialog, draftEmail
 * and the compressed flag with the activity.
 */
package com.cyvara.email.userinterface.compose

import android.app.ProgressDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import attachment.adapter.AttachedNameAdapter
import adapter.OnItemSelectListener
import app.mail.sync.AttachmentDownloadTask
import app.mail.sync.JavaMailApi
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.support.DialogCancelClickListener
import app.ui.support.EmailUtils
import app.ui.support.ItemSelectCallback
import app.ui.support.NetworkUtils
import app.ui.support.StringDiffCallback
import app.ui.support.StringUtils
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.data.local.account.AccountManager
import org.jsoup.Jsoup

/**
 * Selections are matched by string equality against list[0], list[1] and list[2], in that order.
 * So list needs those three labels in small, medium, large order, as buildCompressSizeList
 * produces them. Any other label, such as its fourth, counts as the actual size. If two labels are
 * equal, the earlier position wins.
 */
internal fun ComposeMailActivity.showCompressedSizeDialogContent(
    list: List<String>,
    smallFile: List<EmailAttachmentFile>,
    mediumFile: List<EmailAttachmentFile>,
    largerFile: List<EmailAttachmentFile>,
    forDraft: Boolean
) {
        val selectListener = object : OnItemSelectListener {
            override fun onItemSelected(item: String) {
                if (item == list[0]) {
                    fillCurrentEmail(smallFile)
                } else if (item == list[1]) {
                    fillCurrentEmail(mediumFile)
                } else if (item == list[2]) {
                    fillCurrentEmail(largerFile)
                } else {
                    fillCurrentEmail(attachFileList)
                }

                // For drafts the chosen compressed list replaces attachFileList; the actual-size
                // pick leaves it unchanged.
                if (forDraft) {
                    if (item == list[0]) {
                        attachFileList.clear()
                        attachFileList.addAll(smallFile)
                    } else if (item == list[1]) {
                        attachFileList.clear()
                        attachFileList.addAll(mediumFile)
                    } else if (item == list[2]) {
                        attachFileList.clear()
                        attachFileList.addAll(largerFile)
                    }
                    // With a network, compressed drafts may need downloads first; without one, the
                    // draft is built locally in the else branch below.
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (compressed) {
                            collectDraftFields()
                            val downloadFiles = ArrayList<EmailAttachmentFile>()
                            val existingFiles = ArrayList<EmailAttachmentFile>()
                            if (attachFileList.isNotEmpty()) {
                                for (emailFile in attachFileList) {
                                    // A file counts as missing only when both path and
                                    // pathDownloaded are null or empty; either one set puts it in
                                    // existingFiles.
                                    if (emailFile.path.isNullOrEmpty() && emailFile.pathDownloaded.isNullOrEmpty()) {
                                        downloadFiles.add(emailFile)
                                    } else {
                                        existingFiles.add(emailFile)
                                    }
                                }
                            }
                            // Any missing file starts a download, and the progressDialog field
                            // gets a new dialog that the back key cannot cancel; its Cancel button
                            // cancels and dismisses that dialog.
                            if (downloadFiles.size > 0) {
                                progressDialog = ProgressDialog(this@showCompressedSizeDialogContent)
                                progressDialog!!.setMessage(getString(R.string.status_please_waiting))
                                progressDialog!!.setCancelable(false)
                                progressDialog!!.setButton(
                                    ProgressDialog.BUTTON_NEGATIVE,
                                    getString(R.string.lbl_action_cancel)
                                ) { dialogInterface, which ->
                                    run {
                                        progressDialog!!.cancel()
                                        progressDialog!!.dismiss()
                                    }
                                }
                                val emailId = currentEmail.emailId
                                val folderName = currentEmail.folderName
                                // existingFiles go to AttachmentSaveListener and only
                                // downloadFiles go to the task, which also gets the current
                                // email's folder and id.
                                val saveListener = AttachmentSaveListener(existingFiles, this@showCompressedSizeDialogContent)
                                val downloadTask =
                                    AttachmentDownloadTask(
                                        JavaMailApi.getInstance(),
                                        downloadFiles,
                                        folderName,
                                        emailId,
                                        saveListener
                                    )
                                downloadTask.execute()
                            } else {
                                // Every attachment is already local, so the draft is updated and
                                // the screen closes at once; without a draft folder it stays open.
                                if (updateDraftEmail()) {
                                    showToastRes(R.string.lbl_save_draft_success)
                                    finish()
                                }
                            }
                        } else {
                            // Uncompressed drafts are saved through saveDraft with no download
                            // step.
                            saveDraft()
                        }
                    } else {
                        // Offline, an existing draftEmail is reused; otherwise a new one is
                        // created with a millisecond-timestamp id and the current account's
                        // address and name.
                        collectDraftFields()
                        if (draftEmail == null) {
                            val listAnotherFolder = AccountManager.currentAccount.listAnotherFolder
                            draftEmail = Email(System.currentTimeMillis().toString())
                            // Folder name from the first folder of type 3, or the account's draft folder when there is none
                            if (!listAnotherFolder.isNullOrEmpty()) {
                                for (folder in listAnotherFolder) {
                                    if (folder.folderType == 3) {
                                        draftEmail!!.folderName = folder.apiName
                                        break
                                    }
                                }
                            }
                            if (draftEmail!!.folderName.isNullOrEmpty()) {
                                draftEmail!!.folderName = AccountManager.currentAccount.folderNameDraft
                            }
                            draftEmail!!.isSaveLocal = false
                            draftEmail!!.accountEmail = AccountManager.currentAccount.accountEmail
                            draftEmail!!.fromAddress = AccountManager.currentAccount.accountEmail
                            draftEmail!!.fromName = AccountManager.currentAccount.fullName
                        }
                        // Without any folder name nothing is saved, yet the screen still finishes
                        // below.
                        if (!draftEmail!!.folderName.isNullOrEmpty()) {
                            // Fresh ArrayList copies keep later edits to the activity's address
                            // lists out of the draft.
                            draftEmail!!.toAddress = ArrayList(toAddressList)
                            draftEmail!!.ccAddress = ArrayList(ccAddressList)
                            draftEmail!!.bccAddress = ArrayList(bccAddressList)
                            draftEmail!!.subject = subject
                            draftEmail!!.body = htmlBody
                            // The snippet is the body's plain text from Jsoup, cut to 100
                            // characters: a 250-character text keeps its first 100.
                            var snippet = Jsoup.parse(draftEmail!!.body).text()
                            if (snippet.length > 100) {
                                snippet = snippet.substring(0, 100)
                            }
                            draftEmail!!.snippet = snippet
                            draftEmail!!.attachFiles = ArrayList(attachFileList)
                            // Set true exactly when the copied attachment list is non-empty.
                            draftEmail!!.isContainAttachment = !draftEmail!!.attachFiles.isNullOrEmpty()
                            draftEmail!!.type = 1
                            draftEmail!!.dateLong = System.currentTimeMillis()
                            draftEmail!!.date = EmailUtils.formatTimestamp(AppContext.get().context, draftEmail!!.dateLong)
                            // A draft without emailServerId goes to saveNewDraft; one that has it
                            // goes to updateDraft.
                            if (StringUtils.isEmptyOrNull(draftEmail!!.emailServerId)) {
                                JavaMailApi.getInstance().saveNewDraft(draftEmail, null, null)
                            } else {
                                JavaMailApi.getInstance().updateDraft(draftEmail, null, null)
                            }
                        }
                        // The screen closes on the offline path whether or not a save was
                        // attempted.
                        finish()
                    }
                } else {
                    // Not a draft: the email, already filled with the chosen list, is sent through
                    // onSendClicked.
                    onSendClicked()
                }
            }
        }
        val dialogBuilder = MaterialAlertDialogBuilder(this, 0)
        val inflater = LayoutInflater.from(this)
        val dialogView: View = inflater.inflate(R.layout.dialog_compress_attachment_file, null, false)
        dialogBuilder.setView(dialogView)
        val alertDialog: AlertDialog
        alertDialog = dialogBuilder.create()
        val rvAttach = dialogView.findViewById<RecyclerView>(R.id.rv_attachted)
        val close=dialogView.findViewById<ImageView>(R.id.iv_close)
        // The close icon is wired to DialogCancelClickListener with the created dialog, so
        // create() must run before this line.
        close.setOnClickListener(DialogCancelClickListener(alertDialog, 0))
        val diffCallback = StringDiffCallback()
        val mAdapter = AttachedNameAdapter(this, diffCallback)
        mAdapter.submitList(list)
        // ItemSelectCallback pairs selectListener with alertDialog; the adapter shows list in its
        // given order, so positions match the checks above.
        mAdapter.onItemClickListener = ItemSelectCallback(selectListener, alertDialog)
        rvAttach.adapter = mAdapter
        alertDialog.show()

}
