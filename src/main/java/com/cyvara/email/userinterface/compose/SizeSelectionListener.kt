/*
 * Handles the label picked in the size dialog by swapping in the matching attachment list, then
 * either sending or saving a draft. When forDraft is false, it only updates the attachments and
 * calls trySend. For a draft, it checks connectivity. Online with needsSend, files that have no
 * local path are downloaded through AttachmentDownloadTask; if none are missing, the draft is
 * saved locally and the screen closes. Online without needsSend, it calls saveDraft. Offline, it
 * builds or fills activity.draftEmail from the input fields, passes it to JavaMailHelper and
 * closes the screen.
 */
package com.cyvara.email.userinterface.compose

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.data.javamail.AttachmentDownloadTask
import com.cyvara.email.data.javamail.JavaMailHelper
import com.cyvara.email.data.local.account.AccountManager

import app.ui.dialog.MailUtils
import app.ui.dialog.StringUtils
import util.ViewUtils
import options.ItemDeleter

import java.util.ArrayList

import org.jsoup.Jsoup

class SizeSelectionListener(
    private val sizeOptions: List<String>,
    private val activity: ComposeMailActivity,
    private val smallFile: List<EmailAttachmentFile>,
    private val mediumFile: List<EmailAttachmentFile>,
    private val largerFile: List<EmailAttachmentFile>,
    private val forDraft: Boolean,
) : ItemDeleter {

    /**
     * t is the tapped label. A null t or the fourth label falls to the last branch, which passes
     * activity.attachments back unchanged.
     */
    override fun onSizeOptionSelected(t: String?) {
        val size: List<EmailAttachmentFile?>
        if (t == sizeOptions[0]) {
            size = smallFile
            activity.updateAttachments(size)
        } else if (t == sizeOptions[1]) {
            size = mediumFile
            activity.updateAttachments(size)
        } else if (t == sizeOptions[2]) {
            size = largerFile
            activity.updateAttachments(size)
        } else {
            activity.updateAttachments(activity.attachments)
        }

        // In draft mode the activity's attachment list is also replaced in place with the chosen
        // list. The actual-size option leaves it as it is.
        if (forDraft) {
            if (t == sizeOptions[0]) {
                activity.attachments.clear()
                activity.attachments.addAll(smallFile)
            } else if (t == sizeOptions[1]) {
                activity.attachments.clear()
                activity.attachments.addAll(mediumFile)
            } else if (t == sizeOptions[2]) {
                activity.attachments.clear()
                activity.attachments.addAll(largerFile)
            }

            val context = AppContext.get().context
            val systemService = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
            val cm = systemService as ConnectivityManager
            val isOnline: Boolean
            // "Online" here means the active network uses a Wi-Fi, Ethernet or cellular transport.
            // It does not check that the network actually reaches the internet. Older API levels
            // use NetworkInfo.isConnectedOrConnecting instead.
            if (Build.VERSION.SDK_INT >= 29) {
                val activeNetwork = cm.activeNetwork
                val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
                isOnline =
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                            || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                            || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            } else {
                when (val activeNetworkInfo = cm.activeNetworkInfo) {
                    null -> {
                        isOnline = false
                    }

                    else -> {
                        isOnline = activeNetworkInfo.isConnectedOrConnecting
                    }
                }
            }
            if (isOnline) {
                if (activity.needsSend) {
                    // The input fields are read first so that any saved draft carries the current
                    // recipients, subject and body.
                    activity.readInputFields()
                    // The attachments are split into two groups. A file with neither path nor
                    // pathDownloaded has no local copy and must be fetched first. All other files
                    // go to the download listener as files that are already present.
                    val attachmentFileNotDowloads = ArrayList<EmailAttachmentFile>()
                    val attachmentFileExistAttachment =
                        ArrayList<EmailAttachmentFile>()
                    if (activity.attachments.isNotEmpty()) {
                        for (file in activity.attachments) {
                            if (file!!.path.isNullOrEmpty()
                                && file.pathDownloaded.isNullOrEmpty()
                            ) {
                                attachmentFileNotDowloads.add(file)
                                continue
                            }
                            attachmentFileExistAttachment.add(file)
                        }
                    }
                    if (attachmentFileNotDowloads.size > 0) {
                        // The progress dialog can't be dismissed by back or an outside tap. It
                        // closes only through its button, where -2 is
                        // DialogInterface.BUTTON_NEGATIVE. It is stored on the activity so that
                        // other code can reach it later.
                        val progressDialog = ProgressDialog(activity)
                        progressDialog.setMessage(activity.getString(R.string.status_please_waiting))
                        progressDialog.setCancelable(false)
                        progressDialog.setButton(
                            -2, activity.getString(R.string.cancel),
                            ActionClickListener(activity)
                        )
                        activity.progressDialog = progressDialog
                        val emailId = activity.currentEmail.emailId
                        val folderName = activity.currentEmail.folderName
                        val listener = AttachmentDownloadListener(attachmentFileExistAttachment, activity)
                        // The missing parts are fetched using the current email's folder name and
                        // id.
                        AttachmentDownloadTask(
                            JavaMailHelper.getInstance(),
                            attachmentFileNotDowloads,
                            folderName, emailId, listener
                        ).execute()
                    } else {
                        // No files are missing, so the draft is saved locally, a toast confirms it
                        // and the screen closes.
                        activity.saveDraftToLocal()
                        activity.showToast(R.string.msg_save_draft)
                        activity.finish()
                    }
                } else {
                    activity.saveDraft()
                }
            } else {
                // This is the offline path: the draft is stored through JavaMailHelper instead of
                // being sent or saved online.
                activity.readInputFields()
                // A new draft is made only when none exists yet. It is built from the current time
                // in milliseconds as text and filled with the current account's address and name.
                if (ViewUtils.isNull(activity.draftEmail)) {
                    val listAnotherFolder =
                        AccountManager.getCurrentAccount().listAnotherFolder
                    activity.draftEmail = Email(
                        System.currentTimeMillis()
                            .toString()
                    )
                    // The first folder with type 3 is used. If there is none, the account's draft
                    // folder name is used.
                    if (!listAnotherFolder.isNullOrEmpty()) {
                        for (folder in listAnotherFolder) {
                            // folder type 3 marks the drafts folder
                            if (folder.folderType == 3) {
                                activity.draftEmail!!.folderName = folder.apiName
                                break
                            }
                        }
                    }
                    if (activity.draftEmail!!.folderName.isNullOrEmpty()) {
                        activity.draftEmail!!.folderName =
                            AccountManager.getCurrentAccount().getFolderNameDraft()
                    }
                    // Account fields are set only when the draft is first created; an existing
                    // draft keeps the values it already has.
                    activity.draftEmail!!.isSaveLocal = false
                    activity.draftEmail!!.accountEmail =
                        AccountManager.getCurrentAccount().accountEmail
                    activity.draftEmail!!.fromAddress =
                        AccountManager.getCurrentAccount().accountEmail
                    activity.draftEmail!!.fromName =
                        AccountManager.getCurrentAccount().fullName
                }

                // If no folder name is found even after the fallback, no draft is saved, but the
                // screen still closes.
                if (!activity.draftEmail!!.folderName.isNullOrEmpty()) {
                    // The recipient and attachment lists are copied, so later changes to the
                    // activity's lists do not change the draft.
                    activity.draftEmail!!.toAddress = ArrayList(activity.toRecipients)
                    activity.draftEmail!!.ccAddress = ArrayList(activity.ccRecipients)
                    activity.draftEmail!!.bccAddress = ArrayList(activity.bccRecipients)
                    activity.draftEmail!!.subject = activity.subject
                    activity.draftEmail!!.body = activity.body
                    var emailSnipper = Jsoup.parse(activity.draftEmail!!.body).text()
                    // Text is cut to 100 characters only when it is longer than 100. For example,
                    // 150 characters become 100, and exactly 101 become 100 too.
                    if (emailSnipper.length > 100) {
                        emailSnipper = emailSnipper.substring(0, 100)
                    }
                    activity.draftEmail!!.snippet = emailSnipper
                    activity.draftEmail!!.attachFiles = ArrayList(activity.attachments)
                    activity.draftEmail!!.isContainAttachment =
                        !activity.draftEmail!!.attachFiles.isNullOrEmpty()
                    activity.draftEmail!!.type = 1
                    // dateLong and the formatted date are set from the same timestamp, so they
                    // always match.
                    activity.draftEmail!!.dateLong = System.currentTimeMillis()
                    activity.draftEmail!!.date = MailUtils.formatTimestamp(
                        AppContext.get().context,
                        activity.draftEmail!!.dateLong
                    )

                    // A draft with a blank emailServerId goes through updateEmail2. A draft that
                    // already has a server id goes through deleteEmail2.
                    if (StringUtils.isBlank(activity.draftEmail!!.emailServerId)) {
                        JavaMailHelper.getInstance().updateEmail2(
                            activity.draftEmail, null, null
                        )
                    } else {
                        JavaMailHelper.getInstance().deleteEmail2(
                            activity.draftEmail, null, null
                        )
                    }
                }
                // On the offline path the activity closes whether or not a draft was saved.
                activity.finish()
            }
        } else {
            // This is the send path: the attachments chosen above are sent without touching the
            // draft logic.
            activity.trySend()
        }
    }

}
