/*
 * Keeps the active mail account as Gson JSON plus its email in EmailPreferences, and mirrors it
 * into the Room account table on a background coroutine. Sign-in is exposed as RxJava observables
 * chosen by account type, and successful results can be written back as the current account.
 * Logout clears the stored current account first, then deletes the account's mail and row, and for
 * non-OTHER accounts also signs out through the Microsoft helper. Folder helpers translate between
 * the account's folder names and the integer folder codes declared at the end.
 */
package com.cyvara.email.data.local.account

import android.content.Context
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.preference.EmailPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import io.reactivex.Observable
import app.mail.sync.JavaMailApi
import app.ui.support.EmailUtils
import app.ui.support.MessageFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AccountManager {
    const val TAG = "AccountManager"

    val currentAccountEmail: String?
        get() = EmailPreferences.INSTANCE.getCurrentAccountEmail()

    /**
     * Each read deserializes the stored JSON again, so there is no cached copy. The JvmName is
     * needed because the generated setter would otherwise have the same JVM signature as
     * setCurrentAccount(Account?).
     */
    var currentAccount: Account
        get() = savedAccount
        @JvmName("switchCurrentAccount") set(account) = setCurrentAccount(account)

    /**
     * The preference copy is written synchronously, so currentAccount reflects the change at once.
     * The Room insert runs later on an IO coroutine, so this returns before the row is persisted.
     * The email is stored only when non-null, but the account JSON is saved either way.
     */
    fun setCurrentAccount(account: Account?) {
        if (account == null) {
            return
        }
        val accountEmail = account.accountEmail
        if (accountEmail != null) {
            setCurrentAccountEmail(accountEmail)
        }
        saveCurrentAccount(account)
        CoroutineScope(Dispatchers.IO).launch {
            val result = async { RoomDbHelper.getInstance().database.accountDao().insertOne(account) }
            MessageFormatter.INSTANCE.log(TAG + " setCurrentAccount", result.await())
        }
    }

    private fun setCurrentAccountEmail(currentAccountEmail: String) {
        EmailPreferences.INSTANCE.setCurrentAccountEmail(currentAccountEmail)
    }

    private fun saveCurrentAccount(account: Account?) {
        if (account == null)
            return
        val gson = Gson()
        // Account is not generic, so this Type resolves to the plain class.
        val type = object : TypeToken<Account>() {}.type
        val json = gson.toJson(account, type)
        EmailPreferences.INSTANCE.setCurrentAccount(json)
    }

    /**
     * Any failure falls back to a blank Account() so the currentAccount getter never throws. This
     * includes malformed JSON, and a null result from fromJson that fails the cast.
     */
    private val savedAccount: Account
        get() = try {
            val gson = Gson()
            val type = object : TypeToken<Account>() {}.type
            gson.fromJson(EmailPreferences.INSTANCE.getCurrentAccount(), type) as Account
        } catch (e: Exception) {
            val account = Account()
            account
        }

    // Waits for the Microsoft helper's account lookup before signing in
    private fun getSignInMicrosoftAccount(account: Account?): Observable<Account>? {
        if (account == null) return null

        // The lookup callback emits one value (asserted non-null) and completes. flatMap ignores
        // that value, so the IMAP/SMTP sign-in starts only after the Microsoft lookup has
        // answered.
        return Observable.create<Boolean> { emitter ->
            MicrosoftMailHelper.getOrCreate(AppContext.get().context).getAccount {
                emitter.onNext(it!!)
                emitter.onComplete()
            }
        }.flatMap { _: Boolean ->
            getSignInObservable(account)
        }
    }

    private fun getSignInObservable(account: Account?): Observable<Account> {
        MessageFormatter.INSTANCE.log(TAG + " signIn")
        // Type 3 is OTHER. Explicit server settings are used only when all four host/port values
        // are present. For example, a config whose imap_port is null falls back to the generic
        // signIn with email, password and type.
        if (account != null && account.accountType == 3) {
            val signInConfigs = EmailUtils.getSignInConfigs(account.accountEmail)
            return if (signInConfigs == null
                || signInConfigs.imap_host == null
                || signInConfigs.imap_port == null
                || signInConfigs.smtp_host == null
                || signInConfigs.smtp_port == null
            ) {
                JavaMailApi.getInstance().signIn(account.accountEmail, account.password, account.accountType)
            } else {
                getSignInObservable(
                    account,
                    signInConfigs.imap_host!!,
                    signInConfigs.imap_port!!,
                    signInConfigs.smtp_host!!,
                    signInConfigs.smtp_port!!,
                    signInConfigs.imap_ssl,
                    signInConfigs.smtp_start_tls
                )
            }
        } else if (account != null && account.accountEmail != null) {
            // Non-OTHER accounts that have an email pass the whole account to signInAsync.
            return JavaMailApi.getInstance().signInAsync(account)
                .doOnError { MessageFormatter.INSTANCE.log(it) }
        } else {
            return JavaMailApi.getInstance().signIn("", "", 3)
                .doOnError { MessageFormatter.INSTANCE.log(it) }
        }
    }

    /**
     * Pairs the given server settings with the account's email, password and type.
     */
    fun getSignInObservable(
        account: Account,
        hostNameImap: String,
        imapPort: String,
        smtpHostName: String,
        smtpPort: String,
        ssl: Boolean,
        startTls: Boolean
    ): Observable<Account> {
        return JavaMailApi.getInstance().signIn(
            account.accountEmail,
            account.password,
            hostNameImap,
            imapPort,
            smtpHostName,
            smtpPort,
            ssl,
            startTls,
            account.accountType
        )
    }

    /**
     * A new chain is built on every access. Each emitted account becomes the current account.
     */
    val signInWithCurrentAccountObservable: Observable<Account>
        get() = getSignInObservable(currentAccount)
            .doOnNext { setCurrentAccount(it) }
            .doOnError { MessageFormatter.INSTANCE.log(it) }

    /**
     * Only the non-Microsoft branch stores the signed-in result as current. The Outlook/Hotmail
     * branch just returns the Microsoft-gated observable.
     */
    fun retrySignInWithCurrentAccountObservable(): Observable<Account>? {
        val account = currentAccount
        return if (account.accountType == OUTLOOK || account.accountType == HOTMAIL) {
            getSignInMicrosoftAccount(account)
        } else {
            getSignInObservable(account)
                .doOnNext { setCurrentAccount(it) }
                .doOnEach { MessageFormatter.INSTANCE.log(it) }
        }
    }

    /**
     * The callback gets true only when both database deletions succeed and, for Outlook/Hotmail
     * accounts, the MSAL removal reports onRemoved. Every other path reports false.
     */
    suspend fun logOut(account: Account?, callback: (Boolean) -> Unit) {
        if (account == null) {
            callback(false)
            return
        }

        if (removeSession(account)) {
            if (account.accountType == OTHER) {
                callback(true)
            } else {
                MicrosoftMailHelper.getOrCreate(AppContext.get().context).signOut(
                    account.accountEmail,
                    object : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
                        override fun onRemoved() {
                            callback(true)
                        }

                        override fun onError(e: MsalException) {
                            callback(false)
                        }
                    })
            }
        } else {
            callback(false)
        }
    }

    /**
     * The current-account preferences are cleared before the deletions, so the account stops being
     * current even if a deletion fails. A count of zero still passes the >= 0 check, so an account
     * with no stored mail counts as success.
     */
    private suspend fun removeSession(account: Account): Boolean {
        val resultDeleteEmail: Boolean
        val resultDeleteAcc: Boolean

        // Forget the current account
        EmailPreferences.INSTANCE.setCurrentAccountEmail("")
        saveCurrentAccount(Account())

        // Delete all mail in database
        resultDeleteEmail = withContext(Dispatchers.IO) {
            RoomDbHelper.getInstance().database.emailDao()
                .deleteAllEmailsOfAccount(account.accountEmail) >= 0
        }

        // Delete account in database
        resultDeleteAcc = withContext(Dispatchers.IO) {
            RoomDbHelper.getInstance().database.accountDao().deleteAccountWithResult(account) >= 0
        }

        return resultDeleteAcc && resultDeleteEmail
    }

    fun getSignatureDefault(context: Context): String {
        // Fills the localized string's placeholder with a fixed app name, using the device locale.
        return String.format(Locale.getDefault(), context.getString(R.string.msg_sent_from_email_client_app), "Example Inbox")
    }

    fun getSignature(context: Context): String? {
        // The default signature is passed as the fallback for when none has been stored.
        return EmailPreferences.INSTANCE.getSignature(getSignatureDefault(context))
    }

    fun setCurrentSignature(signature: String) {
        EmailPreferences.INSTANCE.setCurrentSignature(signature)
    }

    /**
     * The five standard types return the account's own folder name. OUTBOX, CUSTOM or any other
     * code returns customFolderName, so folderType 7 with "Receipts" yields "Receipts".
     */
    fun getApiFolderName(account: Account, folderType: Int, customFolderName: String): String {
        var folderName: String = customFolderName
        when (folderType) {
            INBOX -> folderName = account.folderNameInbox
            SENT -> folderName = account.folderNameSent
            DRAFTS -> folderName = account.folderNameDraft
            SPAM -> folderName = account.folderNameSpam
            TRASH -> folderName = account.folderNameTrash
        }
        return folderName
    }

    /**
     * Branches are checked top to bottom against the current account, so the first matching name
     * wins. For example, a name equal to both the sent and spam folder returns SENT (2), and
     * anything unmatched returns CUSTOM (7).
     */
    fun getFolderType(folderName: String?): Int {
        val currentAccount = currentAccount
        return when (folderName) {
            currentAccount.folderNameInbox -> INBOX
            currentAccount.folderNameSent -> SENT
            currentAccount.folderNameSpam -> SPAM
            currentAccount.folderNameDraft -> DRAFTS
            currentAccount.folderNameTrash -> TRASH
            currentAccount.folderNameOutbox -> OUTBOX
            else -> CUSTOM
        }

    }

    /**
     * These request kinds reuse the numbers 1–3 that also serve as account and folder codes, so a
     * value only has meaning together with the parameter it is passed to.
     */
    const val GET = 1
    const val SEARCH = 2
    const val FILTER = 3
    /**
     * Account type codes. OTHER (3) matches the literal 3 tested in getSignInObservable.
     */
    const val HOTMAIL = 2
    const val OUTLOOK = 1
    const val OTHER = 3
    /**
     * Folder type codes returned by getFolderType and accepted by getApiFolderName.
     */
    const val INBOX: Int = 1
    const val SENT: Int = 2
    const val DRAFTS: Int = 3
    const val SPAM: Int = 4
    const val TRASH: Int = 5
    const val OUTBOX: Int = 6
    const val CUSTOM: Int = 7
}
