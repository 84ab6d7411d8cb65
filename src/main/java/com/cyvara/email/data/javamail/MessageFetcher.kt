/*
 * Loads a range of message headers from one IMAP folder and passes them to the emitter as a list
 * of Email objects, in one of two modes chosen by type. Both modes first check for an active
 * Wi-Fi, Ethernet or cellular network. They then reuse or open the folder through
 * client.openFolders and work out a range of message numbers from from and to, counted back from
 * the newest message. Next they batch-fetch envelope, content info, flags and the X-mailer header,
 * convert the messages with MessageConverter and sort the result. Type 0 also stores each fetched
 * message in client.messageCache by Message-ID, and every failure goes to client.reportError
 * instead of onComplete.
 */
package com.cyvara.email.data.javamail

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import app.ui.dialog.DebugLog
import app.ui.dialog.MailUtils
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.Email
import com.sun.mail.imap.IMAPFolder
import com.sun.mail.imap.IMAPMessage
import na.m_2
import na.n_2
import java.util.Collections
import javax.mail.FetchProfile
import javax.mail.Folder
import javax.mail.Message
import javax.mail.MessagingException

/**
 * The constructor values fix one request: the folder name, the from and to offsets from the newest
 * message, the owning account and the mode; the open folders and the message cache are kept on
 * client, not here.
 */
class MessageFetcher(
    val client: ImapSessionHelper,
    val folder: String,
    val from: Int,
    val to: Int,
    val account: Account,
    val type: Int
) : n_2 {

    /**
     * In the normal case a path calls onNext once and then onComplete; a failed network check or a
     * caught exception goes to client.reportError instead, and the early return means onComplete
     * is not called.
     */
    override fun c(emitter: m_2) {
        if (type == 0) {
            DebugLog.logAll("JavaMailApi", "getEmailsFromServer: start subscribe")
            try {
                var isNetworkAvailable = false
                val connectivityManager =
                    AppContext.get().context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // On API 29 and above, the network counts as available only when the active
                // network reports one of three transports; older releases fall back to
                // NetworkInfo.isConnectedOrConnecting.
                isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                } else {
                    val activeNetwork = connectivityManager.activeNetworkInfo
                    activeNetwork != null && activeNetwork.isConnectedOrConnecting
                }
                if (!isNetworkAvailable) {
                    DebugLog.logAll("JavaMailApi", "getEmailsFromServer: not connected")
                    // This mode reports a fixed English message, while the other mode reports a
                    // localized string resource.
                    client.reportError(emitter, "Store was not connected !")
                    return
                }
                DebugLog.logAll("JavaMailApi", "getEmailsFromServer: start get data")
                // Reuse the cached folder only while it is still open
                val currentFolder = client.openFolders[folder]?.takeIf { it.isOpen } ?: (client.store.getFolder(folder) as IMAPFolder).also {
                    // The folder is opened READ_WRITE and stored under its name, replacing any
                    // closed entry, so the next call for the same folder skips getFolder and open.
                    it.open(Folder.READ_WRITE)
                    client.openFolders[folder] = it
                }
                // IMAP message numbers run from 1 to total, with total being the newest message,
                // so every range below counts back from this value.
                val total = currentFolder.messageCount
                if (total <= 0) {
                    // An empty folder still produces one onNext with an empty list, so the
                    // subscriber always gets a list before completion.
                    emitter.onNext(arrayListOf<Email>())
                } else {
                    // Prefetching these items lets JavaMail load the header data for the whole
                    // range in one batch rather than one request per message during conversion.
                    val fp =
                        FetchProfile().apply {
                            add(FetchProfile.Item.ENVELOPE)
                            add(FetchProfile.Item.CONTENT_INFO)
                            add(FetchProfile.Item.FLAGS)
                            add("X-mailer")
                        }
                    var allEmails = mutableListOf<Email>()
                    // from and to are offsets back from the newest message: with total 100, from 0
                    // and to 20, messages 80 to 100 are read, which is 21 messages, and the lower
                    // bound is clamped to 1; when from reaches total, the empty initial list is
                    // emitted.
                    if (this@MessageFetcher.from < total) {
                        val messages: List<Message> =
                            currentFolder.getMessages(
                                1.coerceAtLeast(total - to),
                                total - from
                            ).asList()

                        DebugLog.logAll("EM_fix", "before fetch")
                        currentFolder.fetch(messages.toTypedArray(), fp)
                        DebugLog.logAll("EM_fix", "get list fetch")
                        // Caching by Message-ID lets later lookups reuse the fetched IMAPMessage;
                        // a second message with the same ID replaces the first entry.
                        messages.forEach {
                            val messageID = (it as IMAPMessage).messageID
                            client.messageCache[messageID] = it
                        }
                        DebugLog.logAll("EM_fix", "done get list fetch")
                        val comparator = DateAscComparator(client)
                        // Messages are converted with type 1 and then sorted in place with a
                        // comparator built on client.
                        allEmails = MessageConverter.toEmails(
                            messages = messages,
                            label = folder,
                            currentAccount = account,
                            type = 1
                        ).toMutableList()
                        Collections.sort(allEmails, comparator)
                        DebugLog.logAll("EM_fix", "JavaMailConverter.convertFromMessage " + messages.size)
                    }
                    emitter.onNext(allEmails)
                }
                emitter.onComplete()
            } catch (e: MessagingException) {
                client.reportError(emitter, "MessagingException :$e")
            } catch (e: Exception) {
                client.reportError(emitter, "Exception :$e")
            }
        } else {

            // Any non-zero type takes this branch, which uses DateDescComparator, converter type 3
            // and a localized network error.
            try {
                var isNetworkAvailable = false
                val connectivityManager =
                    AppContext.get().context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val networkCapabilities =
                        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    // This chain gives the same result as the single boolean expression in the
                    // type 0 branch: true for Wi-Fi, Ethernet or cellular, and false for a missing
                    // capabilities object.
                    isNetworkAvailable = if (networkCapabilities == null) {
                        false
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        true
                    } else if (networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        )
                    ) {
                        true
                    } else networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                } else {
                    val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
                    isNetworkAvailable = activeNetwork?.isConnectedOrConnecting == true
                }
                if (!isNetworkAvailable) {
                    client.reportError(
                        emitter, MailUtils.getStringById(
                            AppContext.get().getContext(), R.string.msg_please_check_internet_connect
                        )
                    )
                    return
                }
                // BodyLoader.reset runs only in this mode, after the network check passes and
                // before the folder is opened.
                BodyLoader.reset()
                // Reuse the cached folder only while it is still open
                val currentFolder = client.openFolders[folder]?.takeIf { it.isOpen } ?: (client.store.getFolder(folder) as IMAPFolder).also {
                    it.open(Folder.READ_WRITE)
                    client.openFolders[folder] = it
                }
                val total = currentFolder.messageCount
                if (total <= 0) {
                    emitter.onNext(arrayListOf<Email>())
                } else {
                    val fp =
                        FetchProfile().apply {
                            add(FetchProfile.Item.ENVELOPE)
                            add(FetchProfile.Item.CONTENT_INFO)
                            add(FetchProfile.Item.FLAGS)
                            add("X-mailer")
                        }
                    // Here from and to swap roles compared with type 0: with total 100, from 20
                    // and to 0, messages 80 to 100 are read, and the lower bound is again clamped
                    // to 1.
                    val messages: List<Message> =
                        currentFolder.getMessages(
                            1.coerceAtLeast(total - from),
                            total - to
                        ).asList()
                    currentFolder.fetch(messages.toTypedArray(), fp)

                    val comparator = DateDescComparator(client)
                    val allEmails = MessageConverter.toEmails(
                        messages = messages,
                        label = folder,
                        currentAccount = account,
                        type = 3
                    ).toMutableList()
                    Collections.sort(allEmails, comparator)
                    emitter.onNext(allEmails)
                }
                emitter.onComplete()
            } catch (e: MessagingException) {
                client.reportError(emitter, "MessagingException :$e")
            } catch (e: Exception) {
                client.reportError(emitter, "Exception :$e")
            }
        }
    }
}
