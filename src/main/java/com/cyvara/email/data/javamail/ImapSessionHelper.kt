/*
 * Connects one mail account over IMAPS and SMTP with JavaMail, and turns server folders, messages
 * and failures into app entities, Room rows and Rx signals. initAccount has to run first. It
 * builds both sessions, replaces the shared store and fills the account's folder list through
 * saveFolders, and every other network method relies on store, smtpSession or openFolders from
 * that call. sendEmail and saveDraft build the same MIME message and fetch missing attachments
 * from the server copy with downloadAttachment. Both report through the emitter they are given,
 * and on failure they fall back to the local outbox or a sync state. The action and delete records
 * are only written to Room here, and fetching, cancelling and server deletes are set up as Rx
 * pipelines around helper classes.
 */
package com.cyvara.email.data.javamail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.text.Html
import android.text.TextUtils
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.common.ActionWithMailHelper
import com.cyvara.email.common.EmailListCallback
import com.cyvara.email.common.RxRetryAfterReSigningIn
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.ActionEmailEnum
import com.cyvara.email.data.entity.Contact
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.EmailAction
import com.cyvara.email.data.entity.EmailAttachmentFile
import com.cyvara.email.data.entity.EmailDelete
import com.cyvara.email.data.entity.EmailFolder
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.sun.mail.imap.IMAPFolder
import com.sun.mail.imap.IMAPMessage
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import app.scheduler.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.notification.NotificationHelper
import app.ui.dialog.DebugLog
import app.ui.dialog.FileUtils
import app.ui.dialog.MailUtils
import app.ui.dialog.StringUtils
import app.ui.animation.EmailValidator
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.concurrent.TimeUnit
import javax.activation.CommandMap
import javax.activation.MailcapCommandMap
import javax.mail.Address
import javax.mail.Flags
import javax.mail.Folder
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.Multipart
import javax.mail.Part
import javax.mail.PasswordAuthentication
import javax.mail.SendFailedException
import javax.mail.Session
import javax.mail.Store
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.search.AndTerm
import javax.mail.search.MessageIDTerm
import javax.mail.search.SearchTerm

class ImapSessionHelper {
    val disposables = CompositeDisposable()

    /**
     * Both sessions are assigned only in initAccount. sendEmail and saveDraft create their
     * messages on smtpSession, so calling either of them before initAccount throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imapSession: Session
    lateinit var smtpSession: Session
    /**
     * Each initAccount call replaces this value, and the methods below dereference it with !!, so
     * an earlier initAccount call is required. When the connect inside initAccount fails, it stays
     * non-null but disconnected.
     */
    var store: Store? = null
    var mailFolder: Folder? = null
    var imapFolder: IMAPFolder? = null
    /**
     * Opened by sendEmail and kept open across sends, so the Sent folder is looked up again only
     * when this is null or has been closed.
     */
    var sentFolder: Folder? = null

    val messageCache: MutableMap<String, IMAPMessage> = HashMap()
    /**
     * Holds folders opened READ_WRITE by sendEmail and saveDraft, keyed by the name passed to
     * store.getFolder. An entry is reused only while isOpen is true; otherwise the folder is
     * reopened and the entry overwritten. initAccount closes every entry before emptying the map.
     */
    var openFolders: MutableMap<String, IMAPFolder> = HashMap()

    companion object {
        // Lives in the companion, so every instance of this class shares one task slot.
        public var backgroundTask: AsyncTask<Void, Int, String>? = null
    }

    /**
     * Joins the non-null values with " | " separators.
     */
    private fun buildMessage(vararg objects: Any?): String {
        // Every value is followed by the separator, the last one included. For example ("a", null,
        // 3) gives "a | 3 | ", and no arguments or only nulls give an empty string.
        val sb = StringBuilder()
        if (objects.isNotEmpty()) {
            for (o in objects) {
                if (o != null) {
                    sb.append(o).append(" | ")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Sets up both sessions and a new IMAPS store for the account. Along the way it changes the
     * account's STARTTLS flag, sign-in time and folder list. It returns the same account object on
     * success, and null when connecting or listing folders throws.
     */
    fun initAccount(account: Account): Account? {
        DebugLog.logAll("JavaMailApi", "initAccount: start")

        // Registers content handlers on the process-wide default CommandMap so that JavaMail can
        // write and parse text, multipart and nested message content. The cast assumes the default
        // map is a MailcapCommandMap.
        val mc = CommandMap.getDefaultCommandMap() as MailcapCommandMap
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html")
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml")
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain")
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed")
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822")

        CommandMap.setDefaultCommandMap(mc)

        val imapProperties = Properties()
        imapProperties["mail.store.protocol"] = "imaps"
        val provider = account.provider
        val imapHost: String
        val smtpHost: String
        val smtpPort: Int
        val smtpConnectionType: Int
        // A known provider supplies both hosts, the SMTP port and the connection type. Without
        // one, everything is derived from the address domain: if getDomain returns example.org,
        // the hosts become imap.example.org and smtp.example.org, with port 465 and type 2.
        if (provider != null) {
            imapHost = provider.imapHostName
            smtpHost = provider.smtpHostName
            smtpPort = provider.smtpPort
            smtpConnectionType = provider.smtpConnectionType
        } else {
            val emailDomain = EmailValidator.getDomain(account.accountEmail)
            imapHost = "imap.$emailDomain"
            smtpHost = "smtp.$emailDomain"
            smtpPort = 465
            smtpConnectionType = 2
        }
        imapProperties["mail.imap.host"] = imapHost
        // IMAP uses port 993 whatever the provider, and the connect call below passes the same
        // port.
        imapProperties["mail.imap.port"] = "993"

        // JavaMail reads these timeouts in milliseconds, so 30000 is 30 s.
        imapProperties["mail.imap.connectiontimeout"] = "30000"
        imapProperties["mail.smtp.connectiontimeout"] = "30000"

        imapProperties.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory")
        imapProperties.setProperty("mail.imap.socketFactory.fallback", "false")
        imapProperties.setProperty("mail.imap.socketFactory.port", "993")

        // With partial fetch off, each body part is fetched in one request instead of in pieces.
        // The fetch size is set next to it under both the imap and the imaps property names.
        imapProperties["mail.imap.partialfetch"] = "false"
        imapProperties["mail.imap.fetchsize"] = "2000000"

        imapProperties["mail.imaps.partialfetch"] = "false"
        imapProperties["mail.imaps.fetchsize"] = "2000000"

        // getDefaultInstance keeps the session built on its first call in the process, and later
        // calls return that session. Property changes made here therefore apply only the first
        // time, which is why connect below passes host and port directly.
        imapSession = Session.getDefaultInstance(imapProperties)

        // SMTP gets its own session with an Authenticator, so Transport.send can log in without
        // being handed credentials.
        val smtpProperties = Properties()
        smtpProperties.setProperty("mail.transport.protocol", "smtp")
        smtpProperties.setProperty("mail.smtp.host", smtpHost)

        smtpProperties["mail.smtp.auth"] = "true"
        smtpProperties["mail.smtp.port"] = "" + smtpPort

        // Type 2 turns on STARTTLS over a plain connection. Any other value wraps the socket in
        // SSL from the start on the same port. isStartTls records which was chosen, and sendEmail
        // appends a copy to Sent only when it is 0.
        if (smtpConnectionType == 2) {
            smtpProperties["mail.smtp.starttls.enable"] = "true"
            account.isStartTls = 1

        } else {
            account.isStartTls = 0

            smtpProperties["mail.smtp.socketFactory.port"] = "" + smtpPort
            smtpProperties["mail.smtp.socketFactory.class"] = "javax.net.ssl.SSLSocketFactory"
        }
        DebugLog.logMessage("JavaMailApi", "initAccount: 163")
        // The authenticator holds a reference to the account object. It reads accountEmail and
        // password each time the server asks for credentials, not when the session is built.
        smtpSession = Session.getInstance(smtpProperties, object : javax.mail.Authenticator() {
            override fun getPasswordAuthentication(): PasswordAuthentication {
                return PasswordAuthentication(account.accountEmail, account.password)
            }
        })
        DebugLog.logMessage("JavaMailApi", "initAccount: 171")

        try {
            // The previous connection and its open folders are closed before a new store is made.
            openFolders.values.forEach { runCatching { if (it.isOpen) it.close(false) } }
            // Errors while closing are swallowed, so a broken old connection cannot stop the
            // reconnect.
            runCatching { store?.close() }
            store = imapSession.getStore("imaps")
            DebugLog.logMessage("JavaMailApi", "initAccount: 173")

            // Any exception here or while listing folders makes the method return null. In that
            // case store keeps this new, unconnected Store.
            store!!.connect(imapHost, 993, account.accountEmail, account.password)
            DebugLog.logMessage("JavaMailApi", "initAccount: 175")

            // The pattern "*" lists every folder at every depth below the root. saveFolders then
            // rebuilds the account's folder list and its special folder names from them.
            saveFolders(store!!.defaultFolder.list("*"), account)
            DebugLog.logMessage("JavaMailApi", "initAccount: 180")

        } catch (e: java.lang.Exception) {
            buildMessage("JavaMailApi", "initAccount: error", e.message)
            e.printStackTrace()
            return null
        }
        // Only reached on success. The sign-in time is stamped and the folder map emptied; its
        // entries were already closed at the start of the try block.
        account.signedInTime = System.currentTimeMillis()
        clearOpenFolders()
        DebugLog.logMessage("JavaMailApi", "initAccount: 184")

        return account
    }

    /**
     * check if connected to email's server
     */
    fun isConnected(): Boolean {
        // Returns false before the first initAccount. After that it reflects the current store,
        // which is disconnected when the last initAccount failed.
        return if (store != null) {
            store!!.isConnected
        } else false
    }

    /**
     * Saves the attachment whose decoded file name equals attachmentFile.name, ignoring case, into
     * the attachment cache dir and records the path in pathDownloaded. Only the top-level parts of
     * a multipart message whose disposition is attachment are checked. A message that is not
     * multipart, or one with no matching part, leaves pathDownloaded unchanged, and callers use
     * that to spot a failed lookup. Passing a message that is not an IMAPMessage fails the cast.
     */
    fun downloadAttachment(message: Message, attachmentFile: EmailAttachmentFile) {
        val iMAPMessage = message as IMAPMessage
        if (iMAPMessage.contentType.contains("multipart")) {
            val multiPart = iMAPMessage.content as Multipart
            for (i in 0 until multiPart.count) {
                val part: MimeBodyPart = multiPart.getBodyPart(i) as MimeBodyPart
                if ((Part.ATTACHMENT.equals(part.disposition, ignoreCase = true))) {
                    // When several parts match, each one is written to the same target path, so
                    // the last one is what remains on disk.
                    if (MailUtils.decodeSubject(part.fileName).equals(attachmentFile.name, ignoreCase = true)) {
                        DebugLog.logAll("ALEXK", " All Start getInputStream file")
                        val inputStream = part.inputStream
                        try {
                            DebugLog.logAll("ALEXK", "All InputStream file size : " + inputStream.available())
                            val attachmentCacheDir = File(FileUtils.getAttachmentCacheDir())
                            // mkdirs also creates missing parent directories. If creation fails,
                            // the error surfaces when FileOutputStream opens the file.
                            if (!attachmentCacheDir.exists()) {
                                attachmentCacheDir.mkdirs()
                            }
                            val myFile = File(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(attachmentFile)))
                            val fos = FileOutputStream(myFile)
                            try {
                                // available() is only an estimate of the bytes readable without
                                // blocking. When it reports 0, the buffer falls back to 8 * 1024 =
                                // 8192 bytes. The loop keeps copying until read returns -1,
                                // whatever the buffer size.
                                val buffer = ByteArray(if (inputStream.available() > 0) inputStream.available() else 8 * 1024)
                                var count: Int
                                var total: Long = 0
                                while (inputStream.read(buffer).also { count = it } != -1) {
                                    total += count
                                    buildMessage("ALEXK", "All Downloaded file total : $total")
                                    fos.write(buffer, 0, count)
                                }
                                fos.flush()
                            } finally {
                                fos.close()
                            }
                            // Reached only when the copy loop and the flush finished without an
                            // exception. A failed copy therefore leaves pathDownloaded as it was,
                            // even if a partial file was written. The nested finally blocks close
                            // the file stream before the input stream.
                            attachmentFile.pathDownloaded = FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(attachmentFile))
                            buildMessage("ALEXK", "All Download file success")
                        } finally {
                            inputStream.close()
                        }
                    }
                }
            }
        }
    }

    fun getEmailsFromServer(
        folderName: String, offset: Int, limit: Int,
        account: Account
    ): Observable<List<Email>> {
        DebugLog.logAll("JavaMailApi getEmailsFromServer", folderName)
        DebugLog.logAll("EM_fix", "getEmailsFromServer")

        // Nothing runs until someone subscribes. MessageFetcher is the emitting source and is
        // given this helper, the folder, the paging values and the account, and each emission is
        // flatMapped through FolderEmailsMapper. subscribeOn moves the whole chain, source
        // included, onto the io scheduler. doOnError sits above timeout, so MailSender sees errors
        // from the source and the mapper, but not the TimeoutException raised when no item arrives
        // within 60 s.
        val imapEmails: Observable<List<Email>> = Observable.create(
            MessageFetcher(
                this,
                folderName, offset, limit, account, 0
            )
        )
            .flatMap(FolderEmailsMapper(folderName, account, 0))
            .subscribeOn(Schedulers.io())
            .doOnError(MailSender(this, 1))
            .timeout(60L, TimeUnit.SECONDS)
        // retryWhen is outermost, so every error, the timeout included, goes to
        // RxRetryAfterReSigningIn. Each retry resubscribes the whole chain and runs MessageFetcher
        // again.
        return imapEmails.retryWhen(
            RxRetryAfterReSigningIn()
        )
    }

    /**
     * @param draft null if send, else contains draft if send draft
     */
    fun sendEmail(
        draft: Email?,
        email: Email,
        e: ObservableEmitter<Boolean>
    ) {
        try {
            // A draft keeps its original timestamp when it has one. With no draft, or a draft
            // whose dateLong is 0 or negative, the current time is used and formatted for display.
            if (draft == null || draft.dateLong <= 0) {
                email.dateLong = System.currentTimeMillis()
                email.date = MailUtils.formatTimestamp(AppContext.get()
                    .context, email.dateLong)
            } else {
                email.dateLong = draft.dateLong
                email.date = draft.date
            }
            // The message is created on the SMTP session, so Transport.send later uses that
            // session's host, port and authenticator.
            val mime = MimeMessage(smtpSession)

            mime.setFrom(email.accountEmail)
            // A null or empty recipient list leaves that header unset. Each Contact becomes an
            // InternetAddress with its name as the personal part, and the addresses are not
            // validated while they are built.
            var contacts: List<Contact>? = email.toAddress
            var addresses: MutableList<Address> = ArrayList()
            if (contacts != null && contacts.isNotEmpty()) {
                for (c in contacts) {
                    val address = InternetAddress()
                    address.address = c.email
                    address.personal = c.name
                    addresses += address
                }
                mime.setRecipients(Message.RecipientType.TO, addresses.toTypedArray())
            }

            // addresses gets a fresh list before each header, so CC and BCC never carry recipients
            // from the header before them.
            contacts = email.ccAddress
            addresses = ArrayList()
            if (contacts != null && contacts.isNotEmpty()) {
                for (c in contacts) {
                    val address = InternetAddress()
                    address.address = c.email
                    address.personal = c.name
                    addresses += address
                }
                mime.setRecipients(Message.RecipientType.CC, addresses.toTypedArray())
            }

            contacts = email.bccAddress
            addresses = ArrayList()
            if (contacts != null && contacts.isNotEmpty()) {
                for (c in contacts) {
                    val address = InternetAddress()
                    address.address = c.email
                    address.personal = c.name
                    addresses += address
                }
                mime.setRecipients(Message.RecipientType.BCC, addresses.toTypedArray())
            }

            mime.subject = email.subject

            // The body always goes out as an HTML part inside a multipart, even when there are no
            // attachments.
            val bodyPart = MimeBodyPart()
            bodyPart.setContent(email.body, "text/html; charset=utf-8")

            val multipart = MimeMultipart()
            multipart.addBodyPart(bodyPart)

            val attachments: List<EmailAttachmentFile>? = email.attachFiles
            // Attachments already on disk are attached at once. Only those with an empty
            // pathDownloaded are fetched from the server copy below. A non-empty name replaces the
            // file name that attachFile takes from the path.
            if (attachments != null && attachments.isNotEmpty()) { // attachments
                email.isContainAttachment = true
                val attachmentFilesNeedDownload = ArrayList<EmailAttachmentFile>()
                for (file in attachments) {
                    if (!TextUtils.isEmpty(file.pathDownloaded)) {
                        val messageBodyPart = MimeBodyPart()
                        if (TextUtils.isEmpty(file.name)) {
                            messageBodyPart.attachFile(file.pathDownloaded)
                        } else {
                            messageBodyPart.attachFile(file.pathDownloaded)
                            messageBodyPart.fileName = file.name
                        }
                        multipart.addBodyPart(messageBodyPart)
                    } else {
                        attachmentFilesNeedDownload.add(file)
                    }
                }
                // The server copy is searched in email.folderName by matching its Message-ID
                // header against email.emailId. The folder comes from openFolders while it is
                // still open; otherwise it is opened READ_WRITE and cached. If the folder is empty
                // or nothing matches, the remaining attachments are left out of the message and no
                // error is raised.
                if (attachmentFilesNeedDownload.isNotEmpty()) {
                    val fromFolderName = email.folderName
                    val folder: IMAPFolder
                    val openedFolder = openFolders[fromFolderName]
                    if (openedFolder != null && openedFolder.isOpen) {
                        folder = openedFolder
                    } else {
                        folder = store!!.getFolder(fromFolderName) as IMAPFolder
                        folder.open(Folder.READ_WRITE)
                        openFolders[fromFolderName] = folder
                    }
                    if (folder.messageCount > 0) {
                        val searchTerm = MessageIDTerm(email.emailId)
                        val fromEmailOrigin = folder.search(AndTerm(arrayOf<SearchTerm>(searchTerm)))
                        var emailOrigin: Message? = null
                        if (fromEmailOrigin != null && fromEmailOrigin.isNotEmpty()) {
                            emailOrigin = fromEmailOrigin[0]
                        }
                        if (emailOrigin != null) {
                            // download attachment
                            for (fileNeedDownload in attachmentFilesNeedDownload) {
                                downloadAttachment(emailOrigin, fileNeedDownload)
                            }
                            // attach
                            for (file in attachmentFilesNeedDownload) {
                                // Files that still have no path after downloadAttachment had no
                                // matching part, and are skipped.
                                if (!TextUtils.isEmpty(file.pathDownloaded)) {
                                    val messageBodyPart = MimeBodyPart()
                                    if (TextUtils.isEmpty(file.name)) {
                                        messageBodyPart.attachFile(file.pathDownloaded)
                                    } else {
                                        messageBodyPart.attachFile(file.pathDownloaded)
                                        messageBodyPart.fileName = file.name
                                    }
                                    multipart.addBodyPart(messageBodyPart)
                                }
                            }
                        }
                    }
                }
            }
            // The account is read from AccountManager rather than passed in, so the Sent-copy
            // decision below follows whichever account is current.
            val account = AccountManager.getCurrentAccount()

            mime.setContent(multipart)
            mime.sentDate = Date()
            DebugLog.logAll("JavaMailApi", "sendMail: start sending ")
            // Transport.send saves the message changes, connects with the session's authenticator,
            // sends to all recipients and closes the connection. Any failure throws into the catch
            // blocks, so nothing after this point runs for a failed send.
            Transport.send(mime)
            DebugLog.logAll("ALEXK", "Sent !!!")
            // A copy goes to Sent only for accounts that initAccount marked with 0. For STARTTLS
            // accounts no copy is stored here.
            if (account.isStartTls == 0) {

                try {
                // The Sent folder is the first entry in listAnotherFolder with folderType 2, which
                // saveFolders assigns to folders carrying the \Sent attribute. It is created on
                // the server if missing. Errors while opening it are only printed, so the send
                // still counts as successful.
                if (sentFolder == null || !sentFolder!!.isOpen) {
                    val emailFolderSent: EmailFolder? = account.listAnotherFolder.firstOrNull {
                        it.folderType == 2
                    }
                    if (emailFolderSent != null) {
                        sentFolder = store!!.getFolder(emailFolderSent.apiName)
                        if (!sentFolder!!.exists()) {
                            sentFolder!!.create(Folder.HOLDS_MESSAGES)
                        }
                        sentFolder!!.open(Folder.READ_WRITE)
                    }
                }
                } catch (ex: MessagingException) {
                    println("error opening sent folder " + ex.message)
                }
                // A failed append is also only printed. The message is flagged SEEN first, so the
                // stored copy shows as read.
                if (sentFolder != null && sentFolder!!.isOpen) {
                    try {
                        mime.setFlag(Flags.Flag.SEEN, true)
                        sentFolder!!.appendMessages(arrayOf(mime))
                    } catch (ex: Exception) {
                        println("error processing message " + ex.message)
                    }
                }
            }

            // delete draft
            if (draft != null) {
                try {
                    // The draft is removed from the server asynchronously and from Room directly.
                    // If this throws, reportError ends the emitter with an error, and the emitter
                    // then drops the onNext and onComplete that follow.
                    deleteOnServer(draft.folderName, draft.emailServerId)
                    RoomDbHelper.getInstance().database.emailDao().deleteEmail(draft.emailId)
                } catch (ex: Exception) {
                    reportError(e, "SendFailedException :" + ex.toString())
                }
            }
            e.onNext(true)
            e.onComplete()
        } catch (ex: SendFailedException) {
            // save to outbox folder
            email.fromAddress = AccountManager.getCurrentAccountEmail()
            // SendFailedException extends MessagingException, so this handler has to come first.
            // The snippet is the HTML body flattened to text. The folderName outbox matches the
            // apiName of the outbox entry that saveFolders adds, so the failed mail is listed
            // there.
            email.snippet = Html.fromHtml(email.body).toString()
            email.folderName = "outbox"
            email.type = 1
            // An email with an empty id gets the current time in milliseconds, as a decimal
            // string, as its id before the Room insert.
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = System.currentTimeMillis().toString()
            }
            RoomDbHelper.getInstance().database.emailDao().insertOne(email)
            // show error notification if no internet
            val connectivityManager: ConnectivityManager = AppContext.get().context
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isAndrQNetworkConnected = false
            // From API 29 on, the active network counts only if it has a Wi-Fi, Ethernet or
            // cellular transport. Older versions use NetworkInfo, which also counts a network that
            // is still connecting. The notification appears only when this check finds no
            // connection.
            if (Build.VERSION.SDK_INT >= 29) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                isAndrQNetworkConnected = (networkCapabilities != null
                        && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)))
            } else {
                val networkInfo = connectivityManager.activeNetworkInfo
                isAndrQNetworkConnected =
                    networkInfo != null && networkInfo.isConnectedOrConnecting
            }
            if (!isAndrQNetworkConnected) {
                NotificationHelper.showOutboxErrorNotification(
                    AppContext.get()
                        .context, AccountManager.getCurrentAccount(), AppContext.get()
                        .context.getString(R.string.lbl_no_intenet)
                )
            }
            // delete draft
            if (draft != null) {
                // Here the local draft row is deleted before the server request, the reverse of
                // the order on the success path.
                try {
                    RoomDbHelper.getInstance().database.emailDao().deleteEmail(draft.emailId)
                    deleteOnServer(draft.folderName, draft.emailServerId)
                } catch (ex2: Exception) {
                    reportError(e, "SendFailedException :" + ex.toString())
                }
            }
            // The stream ends with an error even though the email was saved to the outbox.
            reportError(e, "SendFailedException :" + ex.toString())
        } catch (ex: MessagingException) {
            // save to outbox folder
            email.fromAddress = AccountManager.getCurrentAccountEmail()
            // Same recovery as the handler above, for other JavaMail failures such as connection
            // or authentication errors from Transport.send.
            email.snippet = Html.fromHtml(email.body).toString()
            email.folderName = "outbox"
            email.type = 1
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = System.currentTimeMillis().toString()
            }
            RoomDbHelper.getInstance().database.emailDao().insertOne(email)
            // show error notification if no internet
            val connectivityManager: ConnectivityManager = AppContext.get().context
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isAndrQNetworkConnected = false
            if (Build.VERSION.SDK_INT >= 29) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                isAndrQNetworkConnected = (networkCapabilities != null
                        && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)))
            } else {
                val networkInfo = connectivityManager.activeNetworkInfo
                isAndrQNetworkConnected =
                    networkInfo != null && networkInfo.isConnectedOrConnecting
            }
            if (!isAndrQNetworkConnected) {
                NotificationHelper.showOutboxErrorNotification(
                    AppContext.get()
                        .context, AccountManager.getCurrentAccount(), AppContext.get()
                        .context.getString(R.string.lbl_no_intenet)
                )
            }
            // delete draft
            if (draft != null) {
                try {
                    RoomDbHelper.getInstance().database.emailDao().deleteEmail(draft.emailId)
                    deleteOnServer(draft.folderName, draft.emailServerId)
                } catch (ex2: Exception) {
                    reportError(e, "SendFailedException :" + ex.toString())
                }
            }
            reportError(e, "SendFailedException :" + ex.toString())
        } catch (ex: Exception) {
            // save to outbox folder

            email.fromAddress = AccountManager.getCurrentAccountEmail()
            // This handler also catches non-JavaMail failures, such as the NullPointerException
            // from store!! when no store was ever set, or UninitializedPropertyAccessException
            // from smtpSession.
            email.snippet = Html.fromHtml(email.body).toString()
            email.folderName = "outbox"
            email.type = 1
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = System.currentTimeMillis().toString()
            }
            // show error notification if no internet
            val connectivityManager: ConnectivityManager = AppContext.get().context
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var isAndrQNetworkConnected = false
            if (Build.VERSION.SDK_INT >= 29) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                isAndrQNetworkConnected = (networkCapabilities != null
                        && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)))
            } else {
                val networkInfo = connectivityManager.activeNetworkInfo
                isAndrQNetworkConnected =
                    networkInfo != null && networkInfo.isConnectedOrConnecting
            }
            if (!isAndrQNetworkConnected) {
                NotificationHelper.showOutboxErrorNotification(
                    AppContext.get()
                        .context, AccountManager.getCurrentAccount(), AppContext.get()
                        .context.getString(R.string.lbl_no_intenet)
                )
            }
            // In this handler the outbox insert happens after the network check instead of before
            // it.
            RoomDbHelper.getInstance().database.emailDao().insertOne(email)
            // delete draft
            if (draft != null) {
                try {
                    RoomDbHelper.getInstance().database.emailDao().deleteEmail(draft.emailId)
                    deleteOnServer(draft.folderName, draft.emailServerId)
                } catch (ex2: Exception) {
                    reportError(e, "SendFailedException :" + ex.toString())
                }
            }
            reportError(e, "SendFailedException :" + ex.toString())
        }
    }

    /**
     * Replaces the server copy of a draft in email.folderName with a newly built message and
     * records the new Message-ID. On success the emitter gets true and completes. On any failure
     * the row's syncWithServerState is set to 1, saved in Room, and the emitter gets an error.
     */
    fun saveDraft(
        email: Email,
        e: ObservableEmitter<Boolean>
    ) {
        try {
            val folder: IMAPFolder
            // The folder comes from the shared openFolders map while it is still open; otherwise
            // it is opened READ_WRITE, which appending and expunging both need.
            val openedFolder = openFolders[email.folderName]
            if (openedFolder != null && openedFolder.isOpen) {
                folder = openedFolder
            } else {
                folder = store!!.getFolder(email.folderName) as IMAPFolder
                folder.open(Folder.READ_WRITE)
                openFolders[email.folderName] = folder
            }
            // Recipients, subject and body are built the same way as in sendEmail. smtpSession
            // only serves as the message's session here; nothing is sent.
            val mime = MimeMessage(smtpSession)

            mime.setFrom(email.accountEmail)
            var contacts: List<Contact>? = email.toAddress
            var addresses: MutableList<Address> = ArrayList()
            if (contacts != null && contacts.isNotEmpty()) {
                for (c in contacts) {
                    val address = InternetAddress()
                    address.address = c.email
                    address.personal = c.name
                    addresses += address
                }
                mime.setRecipients(Message.RecipientType.TO, addresses.toTypedArray())
            }

            contacts = email.ccAddress
            addresses = ArrayList()
            if (contacts != null && contacts.isNotEmpty()) {
                for (c in contacts) {
                    val address = InternetAddress()
                    address.address = c.email
                    address.personal = c.name
                    addresses += address
                }
                mime.setRecipients(Message.RecipientType.CC, addresses.toTypedArray())
            }

            contacts = email.bccAddress
            addresses = ArrayList()
            if (contacts != null && contacts.isNotEmpty()) {
                for (c in contacts) {
                    val address = InternetAddress()
                    address.address = c.email
                    address.personal = c.name
                    addresses += address
                }
                mime.setRecipients(Message.RecipientType.BCC, addresses.toTypedArray())
            }

            mime.subject = email.subject

            val bodyPart = MimeBodyPart()
            bodyPart.setContent(email.body, "text/html; charset=utf-8")

            val multipart = MimeMultipart()
            multipart.addBodyPart(bodyPart)

            val attachments: List<EmailAttachmentFile>? = email.attachFiles
            if (attachments != null && attachments.isNotEmpty()) { // attachments
                val attachmentFilesNeedDownload = ArrayList<EmailAttachmentFile>()
                for (file in attachments) {
                    if (!TextUtils.isEmpty(file.pathDownloaded)) {
                        val messageBodyPart = MimeBodyPart()
                        if (TextUtils.isEmpty(file.name)) {
                            messageBodyPart.attachFile(file.pathDownloaded)
                        } else {
                            messageBodyPart.attachFile(file.pathDownloaded)
                            messageBodyPart.fileName = file.name
                        }
                        multipart.addBodyPart(messageBodyPart)
                    } else {
                        attachmentFilesNeedDownload.add(file)
                    }
                }
                // Missing attachments are looked up by email.emailServerId, the Message-ID stored
                // by the previous save, in the same folder the draft lives in.
                if (attachmentFilesNeedDownload.isNotEmpty()) {
                    val fromFolderName = email.folderName
                    val attachmentFolder: IMAPFolder
                    val openedAttachmentFolder = openFolders[fromFolderName]
                    if (openedAttachmentFolder != null && openedAttachmentFolder.isOpen) {
                        attachmentFolder = openedAttachmentFolder
                    } else {
                        attachmentFolder = store!!.getFolder(fromFolderName) as IMAPFolder
                        attachmentFolder.open(Folder.READ_WRITE)
                        openFolders[fromFolderName] = attachmentFolder
                    }
                    if (attachmentFolder.messageCount > 0) {
                        val searchTerm = MessageIDTerm(email.emailServerId)
                        val fromEmailOrigin = attachmentFolder.search(AndTerm(arrayOf<SearchTerm>(searchTerm)))
                        var emailOrigin: Message? = null
                        if (fromEmailOrigin != null && fromEmailOrigin.isNotEmpty()) {
                            emailOrigin = fromEmailOrigin[0]
                        }
                        if (emailOrigin != null) {
                            // download attachment
                            for (fileNeedDownload in attachmentFilesNeedDownload) {
                                downloadAttachment(emailOrigin, fileNeedDownload)
                            }
                            // attach
                            for (file in attachmentFilesNeedDownload) {
                                if (!TextUtils.isEmpty(file.pathDownloaded)) {
                                    val messageBodyPart = MimeBodyPart()
                                    if (TextUtils.isEmpty(file.name)) {
                                        messageBodyPart.attachFile(file.pathDownloaded)
                                    } else {
                                        messageBodyPart.attachFile(file.pathDownloaded)
                                        messageBodyPart.fileName = file.name
                                    }
                                    multipart.addBodyPart(messageBodyPart)
                                }
                            }
                        }
                    }
                }
            }
            mime.setContent(multipart)
            mime.sentDate = Date()
            // The flags set on the message are carried into the append, so the server stores it as
            // a read draft.
            mime.setFlag(Flags.Flag.DRAFT, true)
            mime.setFlag(Flags.Flag.SEEN, true)
            val messages = arrayOf<Message>(mime)
            // remove the previous copy of this draft on the server
            val oldMessages = folder.search(MessageIDTerm(email.emailServerId))
            // Only the first match is removed. Expunging with a message array removes just that
            // message, using the server's UIDPLUS support, rather than every deleted message in
            // the folder.
            if (oldMessages != null && oldMessages.isNotEmpty()) {
                val oldMessage = oldMessages[0]
                oldMessage.setFlag(Flags.Flag.DELETED, true)
                folder.expunge(arrayOf(oldMessage))
            }
            // The Message-ID header is generated while the message is written out for the append,
            // so it is read only afterwards. Storing it in emailServerId lets the next save find
            // and replace this copy. State 2 is written only when an id exists.
            folder.appendMessages(messages)
            if (!StringUtils.isEmpty(mime.messageID)) {
                email.emailServerId = mime.messageID
                email.syncWithServerState = 2
                RoomDbHelper.getInstance().database.emailDao().updateEmail(email)
            }
            e.onNext(true)
            e.onComplete()
        } catch (ex: SendFailedException) {
            // All three handlers do the same thing. SendFailedException is listed first because it
            // extends MessagingException.
            email.syncWithServerState = 1
            RoomDbHelper.getInstance().database.emailDao().updateEmail(email)
            reportError(e, "Save draft error :" + ex.toString())
        } catch (ex: MessagingException) {
            email.syncWithServerState = 1
            RoomDbHelper.getInstance().database.emailDao().updateEmail(email)
            reportError(e, "Save draft error :" + ex.toString())
        } catch (ex: Exception) {
            email.syncWithServerState = 1
            RoomDbHelper.getInstance().database.emailDao().updateEmail(email)
            reportError(e, "Save draft error :" + ex.toString())
        }
    }

    /**
     * Wraps message in a plain Throwable and delivers it with tryOnError, which does nothing once
     * the emitter is disposed or terminated; a null emitter is allowed. Because the first
     * delivered error ends the stream, later reportError or onNext calls on the same emitter have
     * no effect.
     */
    fun reportError(e: ObservableEmitter<*>?, message: String) {
        try {
            if (e != null && !e.isDisposed()) {
                e.tryOnError(Throwable(message))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        buildMessage(message)
    }

    /**
     * Writes a delete record to Room, stamped with the current account's address and the current
     * time. Nothing is sent to the server here.
     */
    fun addDeleteRecord(folderName: String, emailId: String) {
        val emailDelete = EmailDelete()
        emailDelete.emailId = emailId
        emailDelete.accountEmail = AccountManager.getCurrentAccount().accountEmail
        emailDelete.deleteTime = System.currentTimeMillis()
        emailDelete.apiFolder = folderName
        RoomDbHelper.getInstance().database.emailDeleteDao().insertOne(emailDelete)
    }

    /**
     * Unlike addDeleteRecord, each record takes its account and folder from its own Email. All
     * records go into a single insertAll call, which also happens for an empty list.
     */
    fun addDeleteRecords(list: List<Email>) {
        val listEmailDelete = ArrayList<EmailDelete>()
        for (email in list) {
            val emailDelete = EmailDelete()
            emailDelete.emailId = email.emailId
            emailDelete.accountEmail = email.accountEmail
            emailDelete.deleteTime = System.currentTimeMillis()
            emailDelete.apiFolder = email.folderName
            listEmailDelete.add(emailDelete)
        }
        RoomDbHelper.getInstance().database.emailDeleteDao().insertAll(listEmailDelete)
    }

    /**
     * actionEnum!! throws NullPointerException for a null action. MOVE records both folders. Every
     * other action records the source folder together with the given read and flagged state, and
     * leaves toFolder unset.
     */
    fun addEmailAction(
        actionEnum: ActionEmailEnum?, emailId: String, accountEmail: String,
        isRead: Boolean, isFlagged: Boolean, fromFolder: String,
        toFolder: String
    ) {
        val emailAction = EmailAction()
        emailAction.action = actionEnum!!.action
        emailAction.emailId = emailId
        emailAction.accountEmail = accountEmail
        emailAction.createTime = System.currentTimeMillis()
        if (actionEnum == ActionEmailEnum.MOVE) {
            emailAction.fromFolder = fromFolder
            emailAction.toFolder = toFolder
        } else {
            emailAction.fromFolder = fromFolder
            emailAction.isRead = isRead
            emailAction.isFlagged = isFlagged
        }
        RoomDbHelper.getInstance().database.emailActionDao().insertOne(emailAction)
    }

    fun addEmailActions(
        actionEnum: ActionEmailEnum?,
        list: List<Email>,
        accountEmail: String,
        fromFolder: String,
        toFolder: String
    ) {
        // Throws IndexOutOfBoundsException on an empty list. For actions other than MOVE, every
        // record uses this first email's folder instead of the fromFolder argument. Read state is
        // the inverse of isUnRead, so an unread email gives isRead false.
        val oldFolder = list[0].folderName
        val listEmailAction = ArrayList<EmailAction>()
        for (email in list) {
            val emailAction = EmailAction()
            emailAction.action = actionEnum!!.action
            emailAction.emailId = email.emailId
            emailAction.accountEmail = accountEmail
            emailAction.createTime = System.currentTimeMillis()
            if (actionEnum == ActionEmailEnum.MOVE) {
                emailAction.fromFolder = fromFolder
                emailAction.toFolder = toFolder
            } else {
                emailAction.fromFolder = oldFolder
                emailAction.isRead = !email.isUnRead
                emailAction.isFlagged = email.isFlagged
            }
            listEmailAction.add(emailAction)
        }
        RoomDbHelper.getInstance().database.emailActionDao().insertAll(listEmailAction)
    }

    /**
     * Rebuilds account.listAnotherFolder from the server folders and sets the account's special
     * folder names. An empty array changes nothing and keeps the previous list.
     */
    fun saveFolders(
        listFolder: Array<Folder>,
        account: Account
    ) {
        if (listFolder.isNotEmpty()) {
            account.listAnotherFolder = ArrayList()
            for (folder in listFolder) {
                var showFolder = true
                val imapFolder = folder as IMAPFolder
                val emailFolder = EmailFolder()
                emailFolder.displayName = imapFolder.name
                // Nested folders get their top-level ancestor as a prefix. For A/B/C, folder C
                // walks up to A with level 2 and is shown as "A / C". For A/B/C/D, folder D
                // reaches level 3 and is shown as "A / ... / D". The walk stops at the root, whose
                // name is empty.
                if (imapFolder.parent != null && imapFolder.parent.name != null && !imapFolder.parent.name.isEmpty()) {
                    var parent: IMAPFolder = imapFolder.parent as IMAPFolder
                    var level = 1
                    while (parent.parent != null && parent.parent.name != null
                        && !parent.parent.name.isEmpty()
                    ) {
                        parent = parent.parent as IMAPFolder
                        level++
                    }
                    if (level > 2) {
                        emailFolder.displayName = (parent.name + " / ... / "
                                + emailFolder.displayName)
                    } else {
                        emailFolder.displayName = (parent.name + " / "
                                + emailFolder.displayName)
                    }
                }
                // For a top-level folder the parent is the root, whose name is empty, so
                // parentName is empty.
                emailFolder.parentName = imapFolder.parent.name
                emailFolder.attrs = imapFolder.attributes
                emailFolder.urlName = imapFolder.urlName
                // 7 is the type kept by folders with no recognised attribute; the loop below may
                // replace it.
                emailFolder.folderType = 7
                emailFolder.apiName = imapFolder.fullName
                var isFindInbox = false
                // Attributes are matched by substring. \Spam or \Junk gives type 4, \Sent 2,
                // \Drafts 3, \Trash 5 and \Inbox 1, and each also stores the full name on the
                // account and uses a localized display name. When a folder carries several of
                // these, the last one in the array decides type and name.
                for (attr in imapFolder.attributes) {
                    if (attr.contains("\\Spam") || attr.contains("\\Junk")) {
                        emailFolder.folderType = 4

                        // set spam dir name
                        account.folderNameSpam = imapFolder.fullName
                        emailFolder.displayName = AppContext.get().context.getString(R.string.spam)
                    } else if (attr.contains("\\Sent")) {
                        emailFolder.folderType = 2

                        // set sent dir name
                        account.folderNameSent = imapFolder.fullName
                        emailFolder.displayName = AppContext.get().context.getString(R.string.sent)
                    } else if (attr.contains("\\Drafts")) {
                        emailFolder.folderType = 3

                        // set draft dir name
                        account.folderNameDraft = imapFolder.fullName
                        emailFolder.displayName = AppContext.get().context.getString(R.string.drafts)
                    } else if (attr.contains("\\Trash")) {
                        emailFolder.folderType = 5

                        // set trash dir name
                        account.folderNameTrash = imapFolder.fullName
                        emailFolder.displayName = AppContext.get().context.getString(R.string.trash)
                    } else if (attr.contains("\\Inbox")) {
                        emailFolder.folderType = 1

                        // set inbox dir name
                        val folderInbox = imapFolder.fullName
                        buildMessage("JavaMailApi", "setAccountFolderName Inbox: ", folderInbox)
                        // The inbox name and its apiName are upper-cased with the default locale,
                        // so a server name such as Inbox is stored as INBOX.
                        account.folderNameInbox = folderInbox.uppercase(Locale.getDefault())
                        emailFolder.displayName = AppContext.get().context.getString(R.string.inbox)
                        emailFolder.apiName = emailFolder.apiName.uppercase(Locale.getDefault())
                        isFindInbox = true
                    }
                }
                // A top-level folder named INBOX in any letter case becomes the inbox when it had
                // no \Inbox attribute. Nested folders with that name do not.
                if (emailFolder.displayName.equals("INBOX", ignoreCase = true) && !isFindInbox
                    && (imapFolder.parent == null || imapFolder.parent.name == null
                            || imapFolder.parent.name.isEmpty())
                ) {
                    emailFolder.folderType = 1

                    // set inbox dir name
                    val folderInbox = imapFolder.fullName
                    buildMessage("JavaMailApi", "setAccountFolderName Inbox 2: ", folderInbox)
                    account.folderNameInbox = folderInbox.uppercase(Locale.getDefault())
                    emailFolder.displayName = AppContext.get().context.getString(R.string.inbox)
                    emailFolder.apiName = emailFolder.apiName.uppercase(Locale.getDefault())
                }
                // The two full names listed are left out of the folder list. The comparison is
                // case-sensitive.
                if (emailFolder.apiName != null) {
                    if (emailFolder.apiName == "Outbox" || emailFolder.apiName == "[Gmail]") {
                        showFolder = false
                    }
                }
                if (showFolder) {
                    account.listAnotherFolder.add(emailFolder)
                }
            }
            // Whenever the server returned folders, a local outbox entry with type 6 and apiName
            // outbox is appended; this is the folder name sendEmail uses for failed mail. The list
            // is then sorted with SortComparator.FOLDER_ORDER.
            val outBox = EmailFolder()
            outBox.displayName = AppContext.get().context.getString(R.string.outbox)
            outBox.folderType = 6
            outBox.apiName = "outbox"
            account.listAnotherFolder.add(outBox)
            Collections.sort(account.listAnotherFolder, SortComparator.FOLDER_ORDER)
        }
    }

    fun cancelAllProcessed(): Observable<Long> {
        val start = System.currentTimeMillis()
        // Waits 5000 ms when ActionWithMailHelper reports work in progress, otherwise 0.
        // CancelProcessedMapper gets the start time taken before the wait.
        val delay = if (ActionWithMailHelper.isActionWithMailProcessing()) 5000 else 0
        buildMessage("JavaMailApi cancelAllProcessedObservable start with delayed = ", delay)
        // timer emits on the computation scheduler, so the mapper runs there, and subscribeOn only
        // moves the subscription. The 30 s timeout counts from subscription and includes the wait:
        // with the 5000 ms delay, the mapper has about 25 s to emit its first item. Results arrive
        // on the Android main thread.
        return Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                .flatMap(CancelProcessedMapper(this, start))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30L, TimeUnit.SECONDS)
    }

    /**
     * Starts a server delete through EmailListCallback and returns at once. The work runs on the
     * io scheduler with RxRetryAfterReSigningIn retries. The observer ignores every signal, so
     * callers learn of neither success nor a final error, and a caller's try block can only catch
     * exceptions thrown while subscribing.
     */
    fun deleteOnServer(folderName: String, emailServerId: String) {
        Observable.create(
                EmailListCallback(
                    this,
                    folderName, emailServerId
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(RxRetryAfterReSigningIn())
            .subscribe(object :
                Observer<Boolean> {
                override fun onNext(b: Boolean) {}

                override fun onComplete() {}
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Only drops the references and does not close the folders, so their connections stay open
     * unless closed beforehand, as initAccount does.
     */
    fun clearOpenFolders() {
        openFolders.clear()
    }
}
