/*
 * Mirrors mail actions such as marking read or flagged, moving between folders, blacklisting
 * contacts and loading bodies to the IMAP server and to the local Room database. Server work runs
 * as RxJava observables on the io scheduler. Those observables retry after re-sign-in and deliver
 * to observers on the main thread. Database work runs in separately launched coroutines, so there
 * is no ordering between the two sides. markOnServer is the shared server source for markEmail and
 * markEmails; when a flag cannot be set there, it records pending MASK actions instead.
 */
package com.cyvara.email.data.model

import android.text.TextUtils
import app.mail.callback.ApiCallback
import com.cyvara.email.common.RxRetryAfterReSigningIn
import com.cyvara.email.data.entity.ActionEmailEnum
import com.cyvara.email.data.entity.BlackContact
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.sun.mail.imap.IMAPFolder
import com.sun.mail.imap.IMAPMessage
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import app.mail.sync.JavaMailApi
import app.mail.sync.MailManager
import app.mail.sync.MailSync
import app.mail.sync.MaskMessageObserver
import app.mail.sync.MaskMessagesObserver
import app.ui.support.MessageFormatter
import javax.mail.Flags
import javax.mail.search.MessageIDTerm
import javax.mail.search.OrTerm
import javax.mail.search.SearchTerm

object MailModel {

    /**
     * Fire-and-forget insert on an IO coroutine; the result is not reported to anyone.
     */
    fun addContactToBlackList(contacts: List<BlackContact>?) {
        CoroutineScope(Dispatchers.IO).launch {
            RoomDbHelper.getInstance().database.blackContactDao().insertAll(contacts)
        }
    }

    /**
     * Only fetches when the stored body is empty; the snippet is cleared and MailSync is reset
     * before the single email is synced through the folder's instance, so folder must be non-null
     * in that case.
     */
    fun fetchEmailBody(folder: String?, email: Email?) {
        val emailInit = email ?: return
        if (!TextUtils.isEmpty(emailInit.body)) return
        emailInit.snippet = ""
        MailSync.reset()
        MailSync.getInstance(folder!!).syncEmails(listOf(emailInit))
    }

    /**
     * Only unread emails pass; flipping isUnRead to false before both writes makes markOnServer
     * set SEEN to true and the database row read as well.
     */
    fun markEmail(email: Email?) {
        if (email == null || !email.isUnRead) {
            return
        }
        email.isUnRead = false
        val service = JavaMailApi.getInstance()
        Observable.create(markOnServer(service, listOf(email)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(RxRetryAfterReSigningIn())
            .subscribe(MaskMessageObserver(service, null, email))
        val dbListener: ApiCallback<Email>? = null
        // The database update starts right away, alongside the server call rather than after it.
        CoroutineScope(Dispatchers.IO).launch {
            val update = async {
                RoomDbHelper.getInstance().database.emailDao().updateEmail(email)
            }
            withContext(Dispatchers.Main) {
                val result = update.await()
                // updateEmail returns a row count, so 0 means no matching row was changed.
                if(result > 0){
                    dbListener?.onSuccess(email)
                } else {
                    dbListener?.onFailure(email, "")
                }
            }
        }
    }

    /**
     * Pushes each email's current isUnRead and isFlagged as given; unlike markEmail, it does not
     * change them first.
     */
    fun markEmails(emails: List<Email>, serverListener: ApiCallback<List<Email>>) {
        val service = JavaMailApi.getInstance()
        Observable.create(markOnServer(service, emails))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(RxRetryAfterReSigningIn())
            .subscribe(MaskMessagesObserver(service, serverListener, emails))
        CoroutineScope(Dispatchers.IO).launch {
            // An email without a body takes the stored row's body, so the rows written back by
            // insertAll keep a body already in the database.
            emails.asFlow().collect {
                if (TextUtils.isEmpty(it.body)) {
                    val emailDb = RoomDbHelper.getInstance().database.emailDao().getEmailById(it.emailId, it.folderName)
                    if (emailDb != null) {
                        it.body = emailDb.body
                    }
                }
            }
            val result = async {
                RoomDbHelper.getInstance().database.emailDao().insertAll(emails)
            }
            MessageFormatter.INSTANCE.log("MailModel", "markEmails in DB result: ", result.await())
        }
    }

    /**
     * The server move and the database move are started independently; each reports only through
     * its own listener.
     */
    fun moveFolder(emails: List<Email>, toFolder: String, fromFolder: String, dbListener: ApiCallback<List<Email>>,
                   serverListener: ApiCallback<List<Email>>) {
        val service = JavaMailApi.getInstance()
        service.moveEmails(emails, toFolder, fromFolder, serverListener)
        moveFolderInDB(emails, toFolder, dbListener)
    }

    /**
     * Copies each email with the new folderName, deletes the originals, then inserts the copies;
     * dbListener is called on the IO thread and succeeds when insertAll returns a non-empty list.
     */
    fun moveFolderInDB(emails: List<Email>, toFolder: String, dbListener: ApiCallback<List<Email>>) {
        CoroutineScope(Dispatchers.IO).launch {
            val newEmails: MutableList<Email> = ArrayList()
            for (email in emails) {
                val inbox = Email(email)
                inbox.folderName = toFolder
                newEmails.add(inbox)
            }
            RoomDbHelper.getInstance().database.emailDao().deleteEmails(emails)
            val update = async { RoomDbHelper.getInstance().database.emailDao().insertAll(newEmails) }
            val s = update.await()
            if (s.isNotEmpty()) {
                dbListener.onSuccess(emails)
            } else {
                dbListener.onFailure(emails, "moveFolderInDB Error")
            }
        }
    }

    /**
     * This single-email variant inserts the copy without deleting the original; the insert runs on
     * IO, but the listener is called on Main and succeeds when the returned row id is above 0.
     */
    fun moveFolderInDB(email: Email, toFolder: String, dbListener: ApiCallback<Email>) {
        CoroutineScope(Dispatchers.Main).launch {
            val newEmail = Email(email)
            newEmail.folderName = toFolder
            val l = withContext(Dispatchers.IO) {
                return@withContext RoomDbHelper.getInstance().database.emailDao().insertOne(newEmail)
            }
            if (l > 0) {
                dbListener.onSuccess(email)
            } else {
                dbListener.onFailure(email, "moveFolderInDB Error")
            }
        }
    }

    fun removeContactsFromBlackList(blackContacts: List<BlackContact>?) {
        CoroutineScope(Dispatchers.IO).launch {
            RoomDbHelper.getInstance().database.blackContactDao().delete(blackContacts)
        }
    }

    /**
     * Pushes the read and flagged state of the emails to the server, looked up by Message-ID in
     * the first email's folder. What cannot be set there is recorded as a pending MASK action.
     */
    private fun markOnServer(service: MailManager, emails: List<Email>) = ObservableOnSubscribe<Any> { emitter ->
        val accountEmail = AccountManager.currentAccount.accountEmail
        try {
            // All emails are searched in the first email's folder; an empty list throws here and
            // ends in the outer catch, which records the actions and emits an error.
            val folderName = emails[0].folderName
            var imapFolder = service.openFolders[folderName]
            // A missing or closed folder is opened read-write, which setting flags requires.
            if (imapFolder == null || !imapFolder.isOpen) {
                imapFolder = service.store.getFolder(folderName) as IMAPFolder
                imapFolder.open(2)
                service.openFolders[folderName] = imapFolder
            }
            if (imapFolder.messageCount > 0) {
                try {
                    val emailsById = HashMap<String, Email>()
                    // Indexes by Message-ID so search hits map back to their Email; with duplicate
                    // ids the last email wins.
                    for (email in emails) emailsById[email.emailId] = email
                    val terms = emails.map { MessageIDTerm(it.emailId) as SearchTerm }.toTypedArray()
                    // One OR search covers all ids; messages that are not found get no flag
                    // change, and a null result counts as empty.
                    for (message in imapFolder.search(OrTerm(terms)) ?: emptyArray()) {
                        val email = emailsById[(message as IMAPMessage).messageID] ?: continue
                        try {
                            // The server is made to match local state; for example, isUnRead=false
                            // and isFlagged=true sets SEEN and FLAGGED both to true.
                            message.setFlag(Flags.Flag.SEEN, !email.isUnRead)
                            message.setFlag(Flags.Flag.FLAGGED, email.isFlagged)
                        } catch (e: Exception) {
                            // A failure on one message records only that email, with the SEEN and
                            // FLAGGED values it should get.
                            service.recordAction(ActionEmailEnum.MASK, email.emailId, accountEmail,
                                !email.isUnRead, email.isFlagged, email.folderName, null)
                        }
                    }
                } catch (e: Exception) {
                    // A failure in the search itself records MASK for every email in the batch.
                    service.recordActions(ActionEmailEnum.MASK, emails, accountEmail, null, null)
                }
            } else {
                service.emitError(emitter, "No message in this folder !")
            }
            emitter.onNext(true)
            emitter.onComplete()
        } catch (e: Exception) {
            service.recordActions(ActionEmailEnum.MASK, emails, accountEmail, null, null)
            service.emitError(emitter, "Exception :$e")
        }
    }
}
