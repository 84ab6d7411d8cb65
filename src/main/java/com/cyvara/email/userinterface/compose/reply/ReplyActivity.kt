/*
 * Opens a compose screen prefilled as a reply to a stored email. onCreate loads the email by the
 * id and folder name from the intent and keeps it in detailEmail. It then runs setupReply, which
 * fills the recipients, numbers the subject and focuses the body. Showing the detail panel builds
 * quoteHeader and shows the quoted original in a WebView, and buildBodyHtml later joins the typed
 * body, the signature, that header and the quoted original into htmlBody. Most open methods read
 * detailEmail with !!, so they must run only after the load succeeds.
 */
package com.cyvara.email.userinterface.compose.reply

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.util.Linkify
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.userinterface.compose.ComposeMailActivity
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import app.ui.support.EmailUtils
import app.ui.support.StringUtils

open class ReplyActivity : ComposeMailActivity() {

    /**
     * Set only by buildQuoteHeader, so it stays null, and adds nothing to htmlBody, until the
     * detail panel has been shown.
     */
    var quoteHeader: String? = null
    @JvmField
    var detailEmail: Email? = null

    /**
     * These are lazy so getString runs on first use, after the activity has its resources, and not
     * while the instance is being constructed.
     */
    val titleFwd0: String by lazy { getString(R.string.title_forward_0) }
    val titleFwd: String by lazy { getString(R.string.lbl_title_forward) }
    val titleReply0: String by lazy { getString(R.string.title_reply_0) }
    val titleReply: String by lazy { getString(R.string.lbl_title_re_reply) }
    val titleForwardFirst: String by lazy { getString(R.string.title_forward_body_first) }
    val titleFwdTo: String by lazy { getString(R.string.title_to_forward) }
    val titelDateFwd: String by lazy { getString(R.string.title_date_fwd) }
    val titleSubjectFwd: String by lazy { getString(R.string.lbl_title_subject_fwd) }
    val titleFromReply: String by lazy { getString(R.string.title_from_reply) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val emailId = intent.getStringExtra("BUNDLE_KEY_EMAIL_ID")
        val folderName = intent.getStringExtra("BUNDLE_KEY_FOLDER_NAME")

        // The email arrives asynchronously: setupReply runs only on success, and any error closes
        // the screen, so no reply is shown without its original.
        RoomDbHelper.getInstance().getEmailById(emailId, folderName, object : SingleObserver<Email> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(t: Email) {
                detailEmail = t
                setupReply()
            }

            override fun onError(e: Throwable) {
                finish()
            }

        })

        (findViewCached(R.id.btn_show_detail_mail) as ImageView).visibility = View.VISIBLE
    }

    open fun setupReply() {
        arrayOf<View>(
            findViewCached(R.id.btn_show_detail_mail) as ImageView
        ).forEach {
            it.visibility = View.VISIBLE
        }
        setupRecipients()
        // A null subject is written back as an empty string on the loaded entity itself, not only
        // on the local copy.
        if (detailEmail!!.subject == null) detailEmail!!.subject = ""
        setupSubject((detailEmail!!.subject ?: ""))
        focusBodyField()
        collectDraftFields()
    }

    open fun setupRecipients() {
        // An email from the folder picked by isSentFolderEmail is answered to its own To list, and
        // any other email is answered to its sender.
        if (isSentFolderEmail()) {
            (findViewCached(R.id.item_to) as ReceptionInputView)
                .addContacts(detailEmail!!.toAddress)
        } else {
            (findViewCached(R.id.item_to) as ReceptionInputView)
                .addContactByEmail(detailEmail!!.fromAddress, detailEmail!!.fromName)
        }
    }

    open fun focusBodyField() {
        (findViewCached(R.id.edt_compose_mail) as EditText).apply {
            requestFocus()
            // Puts the cursor at the start of the field.
            setSelection(0)
        }
    }

    open fun setupSubject(subject: String) {
        applySubject(subject, titleReply0, titleReply)
    }

    /**
     * Builds the subject from the original: a repeated lbl prefix becomes a numbered title, an
     * existing numbered title gets its counter increased, and anything else just gets lbl in
     * front.
     */
    open fun applySubject(subject: String, title: String, lbl: String) {
        var ss = subject
        var count = 0
        // Each whole copy of lbl at the start is stripped and counted, with nothing allowed
        // between copies, so lbl+lbl+"Hi" leaves "Hi" with count 2.
        while (ss.startsWith(lbl)) {
            ss = ss.substring(lbl.length)
            count++
        }

        if (count > 0) {
            // With count 2 this gives title+"[3]:", joined ahead of the stripped rest.
            val t = title + "[" + (count + 1) + "]:"
            (findViewCached(R.id.edt_subject) as EditText).setText(StringUtils.join(t, ss))
        } else if (ss.startsWith(title + "[") && ss.contains("]:")) {
            // Reached only when there is no lbl prefix but the subject already carries a counter,
            // so title+"[4]:Hi" becomes title+"[5]:Hi".
            try {
                val countIndex = (title + "[").length
                // The whole number between "[" and "]:" is read and increased by one, so 9 becomes
                // 10 and 10 becomes 11.
                val endIndex = ss.indexOf("]:", countIndex)
                // A non-numeric counter, or no "]:" after the "[" (indexOf gives -1), throws here,
                // and the catch keeps the subject unchanged.
                val countStr = "${ss.substring(countIndex, endIndex).toInt() + 1}"
                // Only the counter is increased, not every equal character of the subject
                (findViewCached(R.id.edt_subject) as EditText).setText(ss.replaceRange(countIndex, endIndex, countStr))
            } catch (e: Exception) {
                (findViewCached(R.id.edt_subject) as EditText).setText(ss)
            }
        } else {
            (findViewCached(R.id.edt_subject) as EditText).setText(StringUtils.join(lbl, ss))
        }
    }

    /**
     * Only the first folder of the current account whose folderType is 2 is checked. The result is
     * false if there is no such folder or if the list is null or empty.
     */
    fun isSentFolderEmail(): Boolean {
        val folders = AccountManager.currentAccount.listAnotherFolder
        if (folders.isNullOrEmpty()) return false
        folders.forEach {
            if (it.folderType == 2) {
                return detailEmail!!.folderName == it.apiName
            }
        }
        return false
    }

    /**
     * Both the body and the signature are linkified before Html.toHtml, so that addresses, links
     * and phone numbers come out as anchors in the sent HTML.
     */
    final override fun buildBodyHtml() {
        bodyText = (findViewCached(R.id.edt_compose_mail) as EditText).editableText.toString()
        val spannableBodyText = SpannableString(bodyText)
        Linkify.addLinks(spannableBodyText, Linkify.ALL)
        bodyText = Html.toHtml(spannableBodyText)

        var signatureText = (findViewCached(R.id.edt_signature) as EditText).text.toString()
        val signatureDefault = AccountManager.getSignatureDefault(this)
        // The default signature text is swapped for sentFromText before the placeholder step, so
        // it also comes through unchanged.
        if (signatureText.contains(signatureDefault)) {
            signatureText = signatureText.replace(signatureDefault, sentFromText)
        }

        // The sent-from text is swapped for a placeholder so Linkify and Html.toHtml leave it untouched
        if (signatureText.contains(sentFromText)) {
            signatureText = signatureText.replace(sentFromText, ":AppLinkKey:")
        }

        val spannableSignatureText = SpannableString(signatureText)
        Linkify.addLinks(spannableSignatureText, Linkify.ALL)
        signatureText = Html.toHtml(spannableSignatureText)

        if (signatureText.contains(":AppLinkKey:")) {
            signatureText = signatureText.replace(":AppLinkKey:", sentFromText)
        }

        // quoteHeader adds nothing here unless showDetailMail has run; the quoted original is
        // added either way.
        htmlBody = "$bodyText$signatureText<br/>${quoteHeader ?: ""}<br/>${buildQuotedBody()}"

        arrayOf("Content Mail Sent", htmlBody, buildQuotedBody()).joinToString(" | ") { it.toString() }
    }

    fun buildQuoteHeader() {
        val timestamp = EmailUtils.formatTimestamp(AppContext.get().context, detailEmail!!.dateLong)
        val from = detailEmail!!.fromAddress
        // The header starts with a newline and ends with ':' after the joined date, from-label and
        // sender address.
        quoteHeader = "\n" + StringUtils.join(timestamp, titleFromReply, from) + ':'
    }

    fun buildQuotedBody(): String {
        // The original body goes in as is, not escaped, inside a div with a blue left border; with
        // no loaded email the div is empty.
        return "<div style=\"border-left: 1px solid #4b89dc;padding-left: 8px;margin-left:6px;margin-right: 5px;\">\n" +
                (if (detailEmail != null) detailEmail!!.body else "") +
                "</div>"
    }

    /**
     * Toggles the detail panel: hides it if visible, otherwise rebuilds and shows it.
     */
    final override fun onSaveComplete() {
        if ((findViewCached(R.id.lnl_show_detail_mail) as RelativeLayout).visibility == View.VISIBLE) {
            (findViewCached(R.id.lnl_show_detail_mail) as RelativeLayout).visibility = View.GONE
        } else {
            showDetailMail()
        }
    }

    fun showDetailMail() {
        arrayOf<View>(
            findViewCached(R.id.lnl_show_detail_mail) as RelativeLayout
        ).forEach {
            it.visibility = View.VISIBLE
        }

        buildQuoteHeader()

        val webSetting: WebSettings = (findViewCached(R.id.wv_detail_reply_mail) as WebView).settings
        webSetting.loadWithOverviewMode = true
        webSetting.useWideViewPort = true
        // Scripts in the quoted original do not run in the preview.
        webSetting.javaScriptEnabled = false
        webSetting.builtInZoomControls = true
        webSetting.displayZoomControls = true

        // This is the same header and quoted HTML that buildBodyHtml appends, wrapped by
        // EmailUtils.wrapHtml.
        val value = StringBuilder()
            .append(quoteHeader)
            .append(buildQuotedBody())
            .toString()

        (findViewCached(R.id.wv_detail_reply_mail) as WebView).loadDataWithBaseURL(
            null,
            EmailUtils.wrapHtml(value),
            "text/html",
            "UTF-8",
            null
        )

        (findViewCached(R.id.wv_detail_reply_mail) as WebView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Only links containing the package name leave the WebView, as an ACTION_VIEW
                // intent. Returning true stops the WebView from loading them itself, even when no
                // activity takes the intent and the error is only printed.
                return if (url!!.contains("com.cyvara.email")) {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(i)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
    }

    companion object {
        const val CODE = 0
    }

    // Views already looked up, by id
    private val replyViewCache = mutableMapOf<Int, View?>()
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewCached(id: Int): T {
        // A missing view (null) is not cached, so it is looked up again on each call; the
        // unchecked cast fails at the caller if the view is of another type.
        return (if (replyViewCache[id] == null) {
            findViewById<View>(id)?.apply { replyViewCache[id] = this }
        } else {
            replyViewCache[id]
        }) as T
    }
}
