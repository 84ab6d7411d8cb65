/*
 * Drives the mail composing screen, where the user enters recipients, subject, body and
 * attachments, and the screen then either sends the mail or saves it as a draft. Pressing send
 * first calls checkCompress; when large images must be shrunk, the three compressed variants are
 * prepared and a size dialog is shown, and otherwise onSendClicked validates the inputs and calls
 * sendEmail. Both collectDraftFields and buildBodyHtml copy the UI into fields such as the address
 * lists, subject and htmlBody, so they must run before updateDraftEmail or fillCurrentEmail read
 * those fields. Attachments live in attachFileList, which the pickers add to and the adapter
 * displays. The top-level compressedSizeDialogFlow formats the variant sizes and hands them back
 * to showCompressedSizeResult.
 */
package com.cyvara.email.userinterface.compose

import attachment.adapter.AttachFileAdapter
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import attachment.AttachOptionDialog
import com.base.loadlib.appstart.adshouse.SpacesItemDecoration
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.base.loadlib.appstart.important.AdsConstant
import com.base.loadlib.appstart.important.BannerAdsManager
import com.base.loadlib.appstart.important.InterstitialAdsManager
import com.base.loadlib.appstart.important.OnAdsClose
import com.base.loadlib.appstart.viewcustom.OneBannerContainer
import com.cyvara.email.R
import com.cyvara.email.common.COMPOSE_FROM
import com.cyvara.email.common.RxRetryAfterReSigningIn
import com.cyvara.email.data.entity.Contact
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.preference.EmailPreferences
import com.cyvara.email.data.model.SaveConsumer
import com.cyvara.email.services.EmailService
import com.cyvara.email.userinterface.base.BaseActivity
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView
import com.cyvara.email.userinterface.compose.media.AllMediaActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.dialog.EmailDialogs
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.rosuh.filepicker.config.FilePickerManager
import media.MediaUtils
import org.jsoup.Jsoup
import app.mail.sync.JavaMailApi
import app.mail.sync.MailManager
import app.mail.sync.SendMailObserver
import utils.DialogButtonListener
import utils.ViewUtils
import app.ui.support.EmailUtils
import app.ui.dialog.FileUtils

open class ComposeMailActivity : BaseActivity(), AttachOptionDialog.OnOptionClickListener,
    AttachFileAdapter.OnDeleteListener {


    /**
     * Filled from the To input by collectDraftFields, and copied into new lists whenever they are
     * stored on an Email, so later edits here do not change an Email already filled.
     */
    var toAddressList: ArrayList<Contact> = ArrayList()
    var ccAddressList: ArrayList<Contact> = ArrayList()
    var bccAddressList: ArrayList<Contact> = ArrayList()
    /**
     * Null until updateDraftEmail creates it on the first save; after that the same object is
     * updated, and its emailServerId decides between insert and update.
     */
    @JvmField
    var draftEmail: Email? = null

    var subject: String? = null

    /**
     * Briefly holds the raw typed text, and then the HTML form of it once buildBodyHtml finishes.
     */
    var bodyText: String? = null
    /**
     * HTML body plus HTML signature, built by buildBodyHtml and copied onto both the draft and
     * currentEmail.
     */
    var htmlBody: String? = null

    var attachmentAdapter: AttachFileAdapter? = null

    var compressed: Boolean = false

    var progressDialog: ProgressDialog? = null

    var interstitialAdsManager: InterstitialAdsManager? = null


    companion object {
        const val DEFAULT_FLAG = 0
        const val REQUEST_ID = 0
    }

    /**
     * Created on first access by CurrentEmailFactory, and then the same instance is refilled by
     * fillCurrentEmail on every send.
     */
    val currentEmail: Email by lazy { CurrentEmailFactory() }

    /**
     * Either "--\n" followed by the account signature, or empty when the account has none.
     */
    var signatureText: String = ""

    var composeFrom: COMPOSE_FROM = COMPOSE_FROM.LIST_MAIL

    /**
     * Every launcher is registered in a field initializer because registerForActivityResult has to
     * be called before the activity is started. Each one gets AttachmentResultHandler with a
     * different index.
     */
    val documentPickLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), AttachmentResultHandler(this, 0) as ActivityResultCallback<Boolean>)
    /**
     * Runs after the sent-mail interstitial. Only a closed ad raises countToShowAdsSentMail, but a
     * closed ad and a failed load both return RESULT_OK and close the screen.
     */
    val adsCloseListener = object : OnAdsClose {
        override fun onAdsClose() {
            AdsConstant.countToShowAdsSentMail++
            setResult(Activity.RESULT_OK)
            finish()
        }

        override fun onFailedToLoadAds() {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
    val mediaPickLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AttachmentResultHandler(this, 1) as ActivityResultCallback<ActivityResult>)
    /**
     * TakePicture only reports a Boolean success, so the target Uri is kept separately in
     * attachmentUri by takePhoto.
     */
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture(), AttachmentResultHandler(this, 2) as ActivityResultCallback<Boolean>)
    val fileLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), AttachmentResultHandler(this, 3) as ActivityResultCallback<Uri>)

    override fun getLayoutId(): Int {
        return R.layout.activity_compose_mail;
    }

    /**
     * Sets up the toolbar, the ads, the sender line, the signature and the attachment list. It
     * must run before attachFileList is shown, because it creates the adapter that the other
     * methods reach through attachmentAdapter?.
     */
    override fun initViews() {
        // Customize the toolbar
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(com.calldorado.blocking.f(this, 11))

        interstitialAdsManager = InterstitialAdsManager(this, "ca-app-pub-0000000000000000/0000000000")
        interstitialAdsManager?.initAdsForSent()

        val adParam = AdsTestUtils.getBannerOtherAds(this)[0]
        BannerAdsManager(
            adParam,
            this, findViewById<OneBannerContainer>(R.id.ad_view_container)
        ).initAdaptiveBanner()

        findViewById<TextView>(R.id.tv_from).text =
            AccountManager.currentAccountEmail

        findViewById<ReceptionInputView>(R.id.item_to).setListener(CcBccVisibilityListener(this))

        val signature = AccountManager.getSignature(this)

        // Check if the signature is empty
        if (!signature.isNullOrEmpty()) {
            // Example: an account signature "Bob" becomes "--\nBob", and that text is also what
            // buildBodyHtml later reads back from edt_signature.
            signatureText = "--\n$signature"
            try {
                // When the fixed app-name text is found, only its first occurrence is coloured.
                // For example, if it starts at index 3, the span covers index 3 up to 3 plus the
                // length of the name.
                if (signatureText.contains("Acme Messenger")) {
                    val startIndex = signatureText.indexOf("Acme Messenger")
                    val endIndex = startIndex + "Acme Messenger".length

                    val signatureEditText = findViewById<EditText>(R.id.edt_signature)
                    // Tạo một SpannableString mới từ văn bản chữ ký của bạn
                    val spannableString = SpannableString(signatureText)

                    // Áp dụng một ForegroundColorSpan để đổi màu của đoạn văn bản mà bạn muốn
                    val typedValue = TypedValue()
                    // The colour comes from the theme attribute, so it follows the current light
                    // or dark theme.
                    theme.resolveAttribute(R.attr.text_color_primary_2, typedValue, true)
                    val color = typedValue.data

                    spannableString.setSpan(
                        ForegroundColorSpan(color),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Đặt SpannableString cho TextView
                    signatureEditText.setText(spannableString)
                } else {
                    findViewById<EditText>(R.id.edt_signature)?.setText(signatureText)
                }
            } catch (e: Exception) {
                // If the span cannot be built, the signature is still shown as plain text.
                findViewById<EditText>(R.id.edt_signature).setText(signatureText)
            }
        } else {
            signatureText = ""
            // With no signature the field is hidden, but buildBodyHtml still reads its text, which
            // stays empty here.
            findViewById<EditText>(R.id.edt_signature).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.btn_attachment).setOnClickListener(
            ComposeButtonClickListener(this, 1)
        )

        findViewById<ImageView>(R.id.btn_show_detail_mail).setOnClickListener(
            ComposeMailClickListener(this, 1)
        )

        RoomDbHelper.getInstance().getContacts(AttachmentResultHandler(this, 0) as Consumer<List<Contact>>)

        attachmentAdapter = AttachFileAdapter(this)
        attachmentAdapter?.listener = this
        findViewById<RecyclerView>(R.id.rcv_attachment).adapter = attachmentAdapter
        findViewById<RecyclerView>(R.id.rcv_attachment).addItemDecoration(
            SpacesItemDecoration(
                8
            )
        )

        // The first submitList passes the live list itself, and later refreshes pass copies.
        attachmentAdapter?.submitList(attachFileList)
    }

    // Starts compressing large image attachments when the preference is on; returns true if it started
    fun checkCompress(forDraft: Boolean): Boolean {
        // With compression turned off in preferences nothing is done, and false lets the caller go
        // ahead with a plain send.
        if (!EmailPreferences.INSTANCE.isCompressFile()) return false

        var numberNeedCompress = 0
        var fileSize = 0L   // Initialize fileSize to accumulate total file size.
        if (attachFileList.isNotEmpty()) {
            for (item in attachFileList) {
                if (MediaUtils.isImage(item.pathDownloaded) &&
                    FileUtils.isFileExists(
                        item.pathDownloaded
                    )
                ) {
                    item.apply {
                        // Only images whose downloaded file exists and is larger than 51200 bytes
                        // are counted. For example, images of 60000 and 40000 bytes give
                        // numberNeedCompress 1 and fileSize 60000.
                        if (item.size > 51200L) {
                            fileSize += item.size
                            numberNeedCompress++
                        }
                    }
                }
            }
            if (fileSize <= 0) numberNeedCompress = 0
        }

        if (numberNeedCompress > 0) {
            val message = getString(R.string.msg_scale_img)
            try {
                // Any earlier progress dialog is dismissed first. The new one is stored in
                // EmailUtils so that it can be dismissed from elsewhere.
                EmailUtils.dismissProgressDialog()
                val dialog = ProgressDialog(this)
                EmailUtils.progressDialog = dialog
                dialog.setMessage(message)
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            } catch (e: Exception) {
                // the failure text is put together but not logged
                val parts = arrayOf<Any?>("Utils showProgress failed ", e.message)
                val builder = StringBuilder()
                for (part in parts) {
                    if (part != null) {
                        builder.append(part)
                        builder.append(" | ")
                    }
                }
                builder.toString()
                e.printStackTrace()
            }

            // The three quality lists are built one after another on the IO dispatcher, and
            // CheckCompressLambda then runs on the main thread with all three.
            CoroutineScope(Dispatchers.Main).launch {

                val qualityLarger = withContext(Dispatchers.IO) {
                    qualityLargerFiles()
                }
                val qualityMedium = withContext(Dispatchers.IO) {
                    qualityMediumFiles()
                }
                val qualitySmall = withContext(Dispatchers.IO) {
                    qualitySmallFiles()
                }
                withContext(Dispatchers.Main) {
                    CheckCompressLambda(
                        qualityLarger,
                        numberNeedCompress,
                        qualityMedium,
                        qualitySmall,
                        this@ComposeMailActivity,
                        forDraft
                    )()
                }
            }
            // True tells onOptionsItemSelected that the compression flow now owns sending, so
            // onSendClicked is not called directly.
            return true
        }
        return false
    }

    /**
     * Offers the sizes in the order given (small, medium, large, actual) in the compress dialog of
     * CompressSizeDialog.kt, which replaces the attachments with the picked size's files and then
     * saves the draft or sends.
     */
    fun showCompressedSizeResult(
        options: List<SingleCheckListItem>,
        smallFile: List<EmailAttachmentFile>,
        mediumFile: List<EmailAttachmentFile>,
        largerFile: List<EmailAttachmentFile>,
        forDraft: Boolean
    ) {
        // Only the text of each option is passed on, so the checked flags in the items are not
        // used here.
        showCompressedSizeDialogContent(options.map { it.text }, smallFile, mediumFile, largerFile, forDraft)
    }

    /**
     * Runs every file through the compressor with the given quality and
     * collects the results.
     */
    suspend fun compressFile(
        files: List<EmailAttachmentFile>,
        quality: Int
    ): MutableList<EmailAttachmentFile> {
        val compressedFiles = ArrayList<EmailAttachmentFile>()
        // A file that fails to compress is kept as it is, so later files are still handled.
        files.asFlow()
            .transform { file ->
                try {
                    // The collector emits the compressed version of this file into the same
                    // transform, so the results land in compressedFiles in input order.
                    CompressFileCollector(this, quality, this@ComposeMailActivity).emit(file)
                } catch (e: Exception) {
                    e.printStackTrace()
                    emit(file)
                }
            }
            .catch { it.printStackTrace() }
            .collect { compressedFiles.add(it) }
        return compressedFiles
    }

    /**
     * Total size of the files as readable text.
     */
    fun readableSize(files: List<EmailAttachmentFile>): String {
        return FileUtils.formatFileSize(totalAttachmentSize(files))
    }

    /**
     * Calculates the total size of a list of attachment files.
     */
    fun totalAttachmentSize(files: List<EmailAttachmentFile>): Long {
        var totalSize: Long = 0
        files.forEach { file ->
            // If the file size is not known, get the size from the actual file
            if (file.size <= 0) {
                // Example: sizes 1000 and 0, where the second file holds 500 bytes on disk, give a
                // total of 1500, and the second entry keeps size 500.
                val localFile = File(file.path)
                file.size = localFile.length()
            }

            // Add the size of the file to the total size
            totalSize = totalSize + file.size
        }
        return totalSize
    }

    /**
     * Produces the mail body (HTML) by combining the user‑typed body and
     * signature. Any links are linkified and the default signature is
     * replaced by the “sent from” footer.
     */
    open fun buildBodyHtml() {
        val userBody =
            findViewCached<EditText>(R.id.edt_compose_mail).editableText.toString()
                .also { bodyText = it }

        val spannableString = SpannableString(userBody)

        // Linkify turns addresses, URLs and phone numbers into link spans before conversion, so
        // Html.toHtml writes them out as anchors.
        Linkify.addLinks(
            spannableString,
            Linkify.ALL
        )
        bodyText = Html.toHtml(spannableString)

        var signature = findViewCached<EditText>(R.id.edt_signature).text.toString()
        // The default signature is swapped for the sent-from HTML link, so drafts that still carry
        // the default text end up with the clickable footer.
        if (signature.contains(AccountManager.getSignatureDefault(this))) {
            signature = signature.replace(
                AccountManager.getSignatureDefault(this), sentFromText
            )
        }
        if (signature.contains(sentFromText)) {
            signature = signature.replace(
                sentFromText, ":AcmeLinkKeyJDo:"
            )
        }

        val spannedSignature = SpannableString(signature)

        Linkify.addLinks(
            spannedSignature,
            Linkify.ALL
        )
        var htmlSignature = Html.toHtml(spannedSignature)
        if (htmlSignature.contains(":AcmeLinkKeyJDo:")) {
            htmlSignature = htmlSignature.replace(
                ":AcmeLinkKeyJDo:", sentFromText
            )
        }

        // The body and signature are joined without any separator markup beyond what Html.toHtml
        // produced for each part.
        htmlBody = "$bodyText$htmlSignature"
    }

    /**
     * Copies the current composer state into [currentEmail].
     */
    fun fillCurrentEmail(files: List<EmailAttachmentFile>) {
        // Callers must run collectDraftFields first, because subject, htmlBody and the address
        // lists are read from fields rather than from the views.
        currentEmail.apply {
            accountEmail = AccountManager.currentAccountEmail ?: ""
            toAddress = ArrayList(toAddressList)
            ccAddress = ArrayList(ccAddressList)
            bccAddress = ArrayList(bccAddressList)
            subject = this@ComposeMailActivity.subject
            body = htmlBody
            attachFiles = ArrayList(files)
            // These go through the open getters, so subclasses can supply their own folder and id.
            folderName = this@ComposeMailActivity.getFolderName()
            emailId = this@ComposeMailActivity.getEmailId()
        }
    }

    /**
     * 1. Pull all UI values into memory
     * 2. Update or create the draft
     * 3. Tell the user and close the screen
     */
    open fun saveDraft() {
        collectDraftFields()

        // Without a draft folder nothing is saved, so the screen stays open with the mail.
        if (!updateDraftEmail()) return

        showToastRes(R.string.saving_draft)
        closeActivity()
    }

    /**
     * Reads the three recipient inputs and the subject, then builds htmlBody. Both
     * updateDraftEmail and sendEmail depend on this having run.
     */
    fun collectDraftFields() {
        toAddressList =
            findViewCached<ReceptionInputView>(R.id.item_to).listContact
        ccAddressList =
            findViewCached<ReceptionInputView>(R.id.item_cc).listContact
        bccAddressList =
            findViewCached<ReceptionInputView>(R.id.item_bcc).listContact

        subject =
            findViewCached<EditText>(R.id.edt_subject).text.toString()

        buildBodyHtml()
    }

    fun updateDraftEmail(): Boolean {
        if (draftEmail == null) {
            val listAnotherFolder =
                AccountManager.currentAccount.listAnotherFolder
            // Only the first save builds a new draft. The folder is taken from the account's extra
            // folder list or from its draft folder name.
            draftEmail = NewEmailFactory().apply {
                // The folder with folderType 3 is used. If there is none, the account's draft
                // folder name is used.
                val folder = listAnotherFolder?.firstOrNull { it.folderType == 3 }
                if (folder != null) {
                    folderName = folder.apiName
                } else {
                    folderName = AccountManager.currentAccount.folderNameDraft
                }
                isSaveLocal = false
                accountEmail = AccountManager.currentAccount.accountEmail
                fromAddress = AccountManager.currentAccount.accountEmail
                fromName = AccountManager.currentAccount.fullName
            }
        }

        val folder: String? = draftEmail!!.folderName
        // Without a folder name the draft is neither inserted nor updated, and false is returned.
        if (folder.isNullOrEmpty()) return false

        draftEmail!!.apply {
            toAddress = ArrayList(toAddressList)
            ccAddress = ArrayList(ccAddressList)
            bccAddress = ArrayList(bccAddressList)
            subject = this@ComposeMailActivity.subject
            body = htmlBody

            // Snippet is the plain text of the body
            var mBody =
                Jsoup.parse(draftEmail!!.body)
                    .text()  // Convert HTML to plain text

            // Cut the snippet to 100 characters when it is longer than 100
            if (mBody.length > 100) {
                mBody = mBody.substring(0, 100)
            }
            snippet = mBody

            attachFiles = ArrayList(attachFileList)
            // The flag follows the copied list, so a draft that lost every attachment is saved
            // with the flag false.
            isContainAttachment = !attachFiles.isNullOrEmpty()

            type = 1
            dateLong = System.currentTimeMillis()
        }
        // Insert a new draft or update the one already on the server
        if (draftEmail!!.emailServerId.isNullOrEmpty()) {
            JavaMailApi.getInstance().saveNewDraft(draftEmail, null, null)
        } else {
            JavaMailApi.getInstance().updateDraft(draftEmail, null, null)
        }
        return true
    }

    open fun onSaveComplete() {}

    override fun onDelete(position: Int) {
        // position must be a valid index in attachFileList, or removeAt throws.
        attachFileList.removeAt(position)
        // pass a copy of the list to the adapter
        attachmentAdapter?.submitList(attachFileList.toList())
    }

    /**
     * Returns `true` only if every “To / Cc / Bcc” input passes completeness
     * checks.
     */
    fun validateRecipients(): Boolean = try {
        // Because of the && chain, checking stops at the first field that fails, and the later
        // fields are not checked. An exception counts as failure.
        findViewCached<ReceptionInputView>(R.id.item_to)
            .completeInput(getString(R.string.msg_incorrect_mail_to))
                && findViewCached<ReceptionInputView>(R.id.item_cc)
            .completeInput(getString(R.string.msg_incorrect_mail_cc))
                && findViewCached<ReceptionInputView>(R.id.item_bcc)
            .completeInput(getString(R.string.msg_incorrect_mail_bcc))
    } catch (e: Exception) {
        false
    }

    /**
     * Called when the user presses the “send” menu item. Validates inputs then
     * launches the send flow.
     */
    fun onSendClicked() {
        try {
            if (!validateRecipients()) {
                return
            }

            collectDraftFields()
            // Any failure in validation, collection or sending is reported to Crashlytics, and the
            // screen stays open.
            sendEmail(currentEmail.attachFiles?.size ?: 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun sendEmail(attachSize: Int) {
        // Sending needs at least one address in any of To, Cc or Bcc. Otherwise a warning dialog
        // is shown and nothing else happens.
        if (toAddressList.isEmpty() && ccAddressList.isEmpty() && bccAddressList.isEmpty()) {
            val message = getString(R.string.msg_empty_to_address_recipient)
            val title = getString(R.string.title_warning)
            EmailDialogs.showWarningDialog(this, title, message, {}, null)
            return
        }

        // Attachments already on currentEmail are used when there are any. Otherwise the list
        // shown on screen is used.
        val attachFiles: List<EmailAttachmentFile> =
            if (currentEmail.attachFiles != null && currentEmail.attachFiles.size > 0) {
                currentEmail.attachFiles
            } else {
                attachFileList
            }

        // The limit covers the sum of every chosen attachment, with unknown sizes filled in from
        // disk by totalAttachmentSize.
        if (!ViewUtils.isWithinSizeLimit(totalAttachmentSize(attachFiles))) {
            val maxSize = ViewUtils.sizeLimitLabel
            val msgLimit = getString(R.string.lbl_error_over_size_attach_files)
            showToast(String.format(msgLimit, maxSize))
            return
        }
        fillCurrentEmail(attachFiles)

        EmailService.showNotification(this, getString(R.string.sending_email))

        // keep every recipient as a contact
        val email = currentEmail
        val recipients = ArrayList<Contact>()
        if (!email.toAddress.isNullOrEmpty()) {
            recipients.addAll(email.toAddress)
        }
        if (!email.ccAddress.isNullOrEmpty()) {
            recipients.addAll(email.ccAddress)
        }
        if (!email.bccAddress.isNullOrEmpty()) {
            recipients.addAll(email.bccAddress)
        }
        // All To, Cc and Bcc addresses are combined into one list and passed to SaveConsumer
        // through getContacts.
        RoomDbHelper.getInstance().getContacts(SaveConsumer(recipients, 0) as Consumer<List<Contact>>)

        // The send time is stored in a separate field depending on whether composing began from a
        // mail detail or from elsewhere.
        if (composeFrom == COMPOSE_FROM.MAIL_DETAIL) {
            helper.ViewUtils.TIME_SEND_DETAIL = System.currentTimeMillis()
        } else {
            helper.ViewUtils.TIME_SEND_DEFAULT = System.currentTimeMillis()
        }

        val repository = JavaMailApi.getInstance()
        val mailToSend = currentEmail
        val draft = draftEmail
        val type = composeFrom.type
        val onSent = SendEmailCallback(this)
        val onSubscribe =
            ObservableOnSubscribe<Any> { MailManager.sendEmailUnchecked(repository, draft, mailToSend, it) }
        // The send itself runs on the IO scheduler, and SendMailObserver receives the result on
        // the main thread together with the compose type and the SendEmailCallback.
        val source = Observable.create(onSubscribe).subscribeOn(Schedulers.io())
        // The send runs through RxRetryAfterReSigningIn, so errors can be retried before
        // SendMailObserver gets a result.
        source.retryWhen(RxRetryAfterReSigningIn())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SendMailObserver(type, onSent))

        // The screen closes only through adsCloseListener after the interstitial. Without an ads
        // manager it closes at once with RESULT_OK.
        val adsManager = interstitialAdsManager
        if (adsManager != null) {
            adsManager.showAdsForSentMail()
            adsManager.setOnAdsClose(adsCloseListener)
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // 10401 is the request code used by openFilePicker
        if (requestCode == 10401 && resultCode == Activity.RESULT_OK) {
            // The picked paths are copied before release, which clears the picker's stored data.
            val paths = ArrayList<String>(FilePickerManager.obtainData())

            FilePickerManager.release()


            paths.let { listPath ->


                if (listPath.isNotEmpty()) {
                    listPath.forEach { path ->
                        // xu ly atach cho tung item
                        EmailAttachmentFile().also {
                            it.name = File(path).name
                            it.path = path
                            it.size = File(path).length()
                            this.addAttachment(it)
                        }
                    }
                }
                // The list is refreshed even when nothing was picked, which just shows the current
                // list again.
                refreshAttachmentList()
            }
        }
    }

    fun refreshAttachmentList() {
        // Replace old atts with fresh list
        attachmentAdapter?.submitList(attachFileList.toList())
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * The OK and Cancel buttons each wrap a compose listener in DialogButtonListener with their
     * own index.
     */
    private fun showExitDialog() {
        val onDeleteClickListener = ComposeButtonClickListener(this, 0)
        val onCancelClickListener = ComposeMailClickListener(this, 0)
        val builder = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)
        val view =
            LayoutInflater.from(this).inflate(R.layout.dialog_confirm_draft_mail, null, false)
        builder.setView(view)
        val dialog = builder.create()

        val btnDelete = view.findViewById<MaterialButton>(R.id.btn_ok)
        btnDelete.setOnClickListener(DialogButtonListener(onDeleteClickListener, dialog, 1))

        val btnCancel = view.findViewById<MaterialButton>(R.id.btn_cancel)
        btnCancel.setOnClickListener(
            DialogButtonListener(onCancelClickListener, dialog, 2)
        )
        dialog.show()
    }

    // Kiểm tra và xử lý hành động của nút send
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Compression is tried first. A direct send happens only when checkCompress does not start
        // the compress flow.
        if (item.itemId == R.id.action_send) {
            if (!checkCompress(false)) {
                onSendClicked()
            }
        }
        // Returning true marks every menu item as handled, including items that are not send.
        return true
    }

    var attachFileList: MutableList<EmailAttachmentFile> = mutableListOf()

    var attachmentUri: Uri? = null

    override fun takePhoto() {
        // The photo goes to a temp file shared through the FileProvider
        val photoFile =
            File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        // The authority is the package name plus ".provider", so it has to match a FileProvider
        // declared for the app.
        val uri = FileProvider.getUriForFile(
            this,
            packageName + ".provider",
            photoFile
        )
        attachmentUri = uri
        cameraLauncher.launch(uri)
    }

    /**
     * Duplicates are found by comparing pathDownloaded. Pairs where either side has an empty or
     * null pathDownloaded are never treated as equal.
     */
    fun addAttachment(it: EmailAttachmentFile) {
        var needToAdd = true
        for (file in attachFileList) {
            if (it.pathDownloaded.isNullOrEmpty() || file.pathDownloaded.isNullOrEmpty())
                continue
            if (file.pathDownloaded!!.equals(it.pathDownloaded!!)) {
                needToAdd = false
                break
            }
        }
        if (needToAdd) {
            try {

                // The check covers the existing total plus the new file, so one file that would
                // push the total over the limit is refused with a toast.
                if (!ViewUtils.isWithinSizeLimit(
                        totalAttachmentSize(attachFileList) + it.size
                    )
                ) {
                    val msgLimit = getString(R.string.lbl_error_over_size_attach_files)
                    showToast(
                        String.format(
                            msgLimit,
                            ViewUtils.sizeLimitLabel
                        )
                    )
                    return
                }

                attachFileList.add(it)
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    override fun openMediaPicker() {
        mediaPickLauncher.launch(
            Intent(
                this,
                AllMediaActivity::class.java
            )
        )
    }

    override fun openFilePicker() {
        // Earlier picker state is cleared before a new request is built.
        FilePickerManager.release()
        val config = FilePickerManager.from(this)
        config.setTheme(R.style.FilePickerThemeReply)

        // Max quantity of selected
        config.maxSelectable(100)

        // This request code must match the one checked in onActivityResult.
        config.forResult(10401)
    }

    override fun openFileChooser() {
        fileLauncher.launch("*/*")
    }

    val sentFromText: String
        get() {
            // Only MODE_NIGHT_YES picks the dark-theme link colour. Every other mode, including
            // follow-system, uses the light one.
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
                return getString(
                    R.string.msg_sent_from_email_client_app,
                    "<a href=https://store.example/apps/details?id=com.example.messenger style=\"color:#DAFD29;\">Acme Messenger</a>"
                )
            else
                return resources.getString(
                    R.string.msg_sent_from_email_client_app,
                    "<a href=https://store.example/apps/details?id=com.example.messenger style=\"color:#0077CC;\">Acme Messenger</a>"
                )
        }

    /**
     * Looks a view up by id once and keeps it for later calls
     */
    var viewCache = LinkedHashMap<Int, View>()

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findViewCached(id: Int): T {
        // Only views that were found are stored, so a missing id is looked up again on each call.
        // The cast is unchecked, so asking for the wrong type throws at the caller.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
// Inflate the menu
        menuInflater.inflate(R.menu.compose_menu, menu)
        return true
    }

    /**
     * This and closeActivity both only finish the screen. Both are open so that subclasses can act
     * differently.
     */
    open fun closeScreen() {
        finish()
    }

    /**
     * Closes this screen.
     */
    open fun closeActivity() {
        finish()
    }

    open fun getFolderName(): String {
        // Falls back to an empty string until a draft exists.
        return draftEmail?.folderName ?: ""
    }

    open fun getEmailId(): String {
        // Always empty here, for subclasses to override.
        return ""
    }

}

// Works out the compressed sizes off the main thread, then shows the result on the main thread.
internal suspend fun ComposeMailActivity.compressedSizeDialogFlow(
    largerFile: List<EmailAttachmentFile>,
    mediumFile: List<EmailAttachmentFile>,
    smallFile: List<EmailAttachmentFile>,
    forDraft: Boolean
) {
    // Each size is worked out in turn on the IO dispatcher, and actualSize measures the
    // attachments as they are now.
    val sizeLarger = withContext(Dispatchers.IO) {
        readableSize(largerFile)
    }
    val sizeMedium = withContext(Dispatchers.IO) {
        readableSize(mediumFile)
    }
    val sizeSmall = withContext(Dispatchers.IO) {
        readableSize(smallFile)
    }
    val actualSize = withContext(Dispatchers.IO) {
        actualSize()
    }
    // Options are listed as small, medium, large and then actual, none of them checked, and
    // showCompressedSizeResult relies on that order.
    val data = withContext(Dispatchers.IO) {
        listOf(
            SingleCheckListItem(
                CompressSizeOption.SMALL.getSizeFormat(this@compressedSizeDialogFlow, sizeSmall),
                false
            ),
            SingleCheckListItem(
                CompressSizeOption.MEDIUM.getSizeFormat(
                    this@compressedSizeDialogFlow,
                    sizeMedium
                ), false
            ),
            SingleCheckListItem(
                CompressSizeOption.LARGE.getSizeFormat(
                    this@compressedSizeDialogFlow,
                    sizeLarger
                ), false
            ),
            SingleCheckListItem(
                CompressSizeOption.ACTUAL.getSizeFormat(
                    this@compressedSizeDialogFlow,
                    actualSize
                ), false
            )
        )
    }
    withContext(Dispatchers.Main) {
        showCompressedSizeResult(data, smallFile, mediumFile, largerFile, forDraft)
    }
}
