/*
 * Signs Microsoft accounts in through an MSAL multiple-account client so mail can use IMAP and
 * SMTP, fetches tokens silently, and removes accounts. initPublicClientApplication must run first:
 * it creates the client asynchronously, completes the deferred that login waits on, and then loads
 * the cached accounts into the shared accounts list. acquireTokenSilently and signOut match cached
 * accounts to an e-mail through the email claim, or preferred_username when that claim is missing.
 * Writes to and copies of the accounts list lock on the helper instance, and every outcome reaches
 * callers as AuthCallback onSuccess or onFailure.
 */
package com.cyvara.email.data.javamail.microsoft

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import com.cyvara.email.R
import com.cyvara.email.data.local.account.AccountManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalDeclinedScopeException
import com.microsoft.identity.client.exception.MsalException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter

@SuppressLint("StaticFieldLeak")
class MicrosoftMailHelper(val context: Context) {

    /**
     * The companion hands the constructor reference to SingletonHolder as its factory, keyed by a
     * Context.
     */
    companion object : SingletonHolder<MicrosoftMailHelper, Context>(::MicrosoftMailHelper)

    /**
     * These scopes are requested by both interactive login and silent token refresh: IMAP access
     * as the user and SMTP send.
     */
    val scopes: List<String> = listOf(
        "https://outlook.office.com/IMAP.AccessAsUser.All",
        "https://outlook.office.com/SMTP.Send"
    )

    /**
     * Set only in onCreated; volatile so the IO coroutine in login sees the write made by the
     * creation callback.
     */
    @Volatile
    var multiAccountApp: IMultipleAccountPublicClientApplication? = null
    /**
     * Replaced by a fresh deferred on each initPublicClientApplication call and completed with
     * true on creation or false on error; login awaits whichever instance is current when it reads
     * the field.
     */
    @Volatile
    private var appCreated = CompletableDeferred<Boolean>()
    /**
     * Refilled wholesale by getAccount and shrunk by SignOutCollector under a lock on the helper,
     * while the isEmpty checks in acquireTokenSilently and signOut read it without that lock.
     */
    var accounts = ArrayList<IAccount>()
    val tag = "MicrosoftMailHelper"

    /**
     * Maps interactive login results onto AuthCallback: cancel and error both become onFailure,
     * and errors also build a debug line.
     */
    private class LoginAuthCallback(
        private val callback: AuthCallback,
        private val helper: MicrosoftMailHelper
    ) : AuthenticationCallback {

        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            // called when token is successfully returned
            callback.onSuccess(authenticationResult)
        }

        override fun onCancel() {
            // called when acquire token flow is canceled
            callback.onFailure()
        }

        override fun onError(exception: MsalException?) {
            // called when an error occurs in acquire token flow
            callback.onFailure()
            // For declined scopes the line carries the declined scope list instead of the
            // exception text.
            if (exception is MsalDeclinedScopeException) {
                // handle declined scopes
                buildDebugLine(
                    helper.tag,
                    "authentication",
                    (exception as MsalDeclinedScopeException).declinedScopes
                )
            } else {
                buildDebugLine(
                    helper.tag,
                    "authentication",
                    exception!!.toString()
                )
            }
        }
    }

    /**
     * Silent-token counterpart of LoginAuthCallback with the same mapping, but it builds no debug
     * line.
     */
    private class AuthCallbackAdapter(private val callback: AuthCallback) : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult) {
            callback.onSuccess(authenticationResult)
        }

        override fun onError(exception: MsalException?) {
            callback.onFailure()
        }

        override fun onCancel() {
            callback.onFailure()
        }
    }

    /**
     * For each matching account it drops the entry from the local cache before asking MSAL to
     * remove it, and relays the result; with a null client only the cache changes and
     * removeCallback is never called.
     */
    private class SignOutCollector(
        private val helper: MicrosoftMailHelper,
        private val removeCallback: IMultipleAccountPublicClientApplication.RemoveAccountCallback
    ) : FlowCollector<IAccount> {
        override suspend fun emit(value: IAccount) {
            synchronized(helper) { helper.accounts.remove(value) }
            helper.multiAccountApp?.removeAccount(
                value,
                object : IMultipleAccountPublicClientApplication.RemoveAccountCallback {
                    override fun onRemoved() {
                        removeCallback.onRemoved()
                    }

                    override fun onError(exception: MsalException) {
                        removeCallback.onError(exception)
                    }
                })
        }
    }

    /**
     * The client is built from a raw config resource. In onCreated the app is stored before the
     * deferred completes, so login finds it non-null after await; loadAccount then starts an
     * asynchronous fetch, so multiAccountCreatedSuccess(true) can run before accounts are filled.
     */
    fun initPublicClientApplication(multiAccountCreatedSuccess: (Boolean) -> Unit = {}) {
        val created = CompletableDeferred<Boolean>()
        appCreated = created
        PublicClientApplication.createMultipleAccountPublicClientApplication(
            context,
            R.raw.auth_config_single_account_release,
            object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                override fun onCreated(application: IMultipleAccountPublicClientApplication) {
                    multiAccountApp = application
                    created.complete(true)
                    loadAccount()
                    multiAccountCreatedSuccess(true)
                }

                override fun onError(exception: MsalException) {
                    created.complete(false)
                    multiAccountCreatedSuccess(false)
                }
            })
    }

    fun loadAccount(getAccountTask: (isSuccess: Boolean) -> Unit = {}) {
        getAccount(getAccountTask)
    }

    /**
     * Picks the first cached account whose email claim, or preferred_username when email is
     * absent, equals AccountManager.currentAccountEmail; for example claims with no email and
     * preferred_username "a@b" compare as "a@b".
     */
    fun acquireTokenSilently(callback: AuthCallback) {
        if (accounts.isEmpty()) {
            callback.onFailure()
            return
        }
        var accountLogin: IAccount? = null
        for (item in synchronized(this) { accounts.toList() }) {
            // The e-mail claim wins; the preferred user name is used only when it is missing
            if (AccountManager.currentAccountEmail ==
                (item.claims?.get("email") ?: item.claims?.get("preferred_username"))
            ) {
                accountLogin = item
                break
            }
        }
        // When no cached account matches the current e-mail, the callback reports failure.
        if (accountLogin == null) {
            callback.onFailure()
            return
        }
        // The request uses the matched account's own authority, and its result goes through
        // AuthCallbackAdapter.
        val parameters = AcquireTokenSilentParameters.Builder()
            .forAccount(accountLogin)
            .fromAuthority(accountLogin.authority)
            .withScopes(scopes)
            .withCallback(AuthCallbackAdapter(callback))
            .build()
        (multiAccountApp ?: return callback.onFailure()).acquireTokenSilentAsync(parameters)
    }

    /**
     * On success the cache is replaced with the MSAL result under the lock before
     * getAccountTask(true) runs, so the callback sees the new list.
     */
    fun getAccount(getAccountTask: (isSuccess: Boolean) -> Unit = {}) {
        // Until the client application exists, getAccountTask gets false.
        if (multiAccountApp == null) return getAccountTask(false)
        multiAccountApp!!.getAccounts(object : IPublicClientApplication.LoadAccountsCallback {
            override fun onTaskCompleted(result: MutableList<IAccount>) {
                synchronized(this@MicrosoftMailHelper) {
                    accounts.clear()
                    accounts.addAll(result)
                }
                buildDebugLine(tag, "loadAccount", "Size", accounts.size)
                getAccountTask(true)
            }

            override fun onError(exception: MsalException?) {
                buildDebugLine(tag, "loadAccount", exception!!)
                getAccountTask(false)
            }
        })
    }

    /**
     * Runs in a new IO scope that is not tied to any lifecycle, so the launched work outlives the
     * caller.
     */
    fun login(activity: Activity, callback: AuthCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // Waits until the client application has been created or its creation has failed
            val isConnect = supervisorScope {
                // If the app already exists, the || skips the await; otherwise this suspends until
                // the current deferred completes.
                multiAccountApp != null || appCreated.await()
            }
            // Reached with false after a failed creation.
            if (!isConnect || multiAccountApp == null) {
                callback.onFailure()
                return@launch
            }
            val parameters = AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(activity)
                .withScopes(scopes)
                .withCallback(LoginAuthCallback(callback, this@MicrosoftMailHelper))
                .build()
            // Shows the interactive sign-in from the activity; the outcome arrives through
            // LoginAuthCallback.
            multiAccountApp!!.acquireToken(parameters)
        }
    }


    /**
     * Removes every cached account whose e-mail matches, so two matches mean two removeAccount
     * calls and two callback results; an empty cache returns with no callback at all.
     */
    fun signOut(
        accountEmail: String,
        removeCallback: IMultipleAccountPublicClientApplication.RemoveAccountCallback
    ) {
        if (accounts.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            // A copy is iterated because the collector removes entries from the list
            synchronized(this@MicrosoftMailHelper) { accounts.toList() }.asFlow()
                .filter { item ->
                    accountEmail == (item.claims?.get("email") ?: item.claims?.get("preferred_username"))
                }
                .catch {
                    // Errors from filtering or collecting are recorded as a generic exception, the
                    // original is not passed on, and removeCallback is not told.
                    FirebaseCrashlytics.getInstance().recordException(Exception("Sign out exception!!!"))
                }
                .collect(SignOutCollector(this@MicrosoftMailHelper, removeCallback))
        }
    }
}

/** Joins the non-null arguments with " | " into a debug line; the line is only built, not printed. */
private fun buildDebugLine(vararg args: Any?): String {
    // No arguments give an empty string.
    if (args.isEmpty()) return ""
    val sb = StringBuilder()
    for (arg in args) {
        // Null arguments are skipped and a trailing separator remains, so ("tag", "x", null, 3)
        // gives "tag | x | 3 | ".
        if (arg != null) {
            sb.append(arg).append(" | ")
        }
    }
    return sb.toString()
}
