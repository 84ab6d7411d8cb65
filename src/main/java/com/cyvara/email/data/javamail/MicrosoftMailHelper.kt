/*
 * Obtains OAuth tokens for Outlook IMAP and SMTP access through an MSAL multiple-account client,
 * handing every result to a callback as either a token result or null/false.
 * initPublicClientApplication builds and stores the client; loadAccounts fills a cached account
 * list from it; acquireTokenSilently picks the cached account matching
 * AccountManager.currentAccountEmail. The client and the account list are the shared state, so
 * silent acquisition only succeeds after creation and loading have both completed. login creates
 * the client on demand before an interactive sign-in, and signOut removes matching accounts from
 * both the cache and MSAL.
 */
package com.cyvara.email.data.javamail

import android.app.Activity
import android.content.Context
import com.cyvara.email.R
import com.cyvara.email.data.local.account.AccountManager
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalDeclinedScopeException
import com.microsoft.identity.client.exception.MsalException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import reporting.MyLiveData
import utils.isNotNull

/**
 * The constructor is private, so instances come through the companion, which passes this
 * constructor to SingletonHolder.
 */
class MicrosoftMailHelper private constructor(val context: Context) {
    /**
     * These two scopes are requested by both interactive login and silent refresh, so any token
     * returned covers mail reading and sending.
     */
    private val scopes = arrayOf(
        "https://outlook.office.com/IMAP.AccessAsUser.All",
        "https://outlook.office.com/SMTP.Send"
    )
    private val TAG = "MicrosoftMailHelper"

    /**
     * This cache is replaced by loadAccounts, searched by acquireTokenSilently and shrunk by
     * signOut; login never adds to it.
     */
    private var accounts = mutableListOf<IAccount>()

    /**
     * Stays null until the creation listener runs, and callers check it before every MSAL call.
     */
    private var multipleAccountApp: IMultipleAccountPublicClientApplication? = null

    companion object : SingletonHolder<MicrosoftMailHelper, Context>(::MicrosoftMailHelper) {
        // Joins the non-null parts into one line separated by " | "
        private fun logUtils(vararg objects: Any?) {
            if (objects.isNotEmpty()) {
                val sb = StringBuilder()
                for (o in objects) {
                    if (o != null) {
                        sb.append(o).append(" | ")
                    }
                }
                sb.toString()
            }
        }
    }

    /**
     * The client configuration is read from a raw resource; the callback receives true when the
     * client is created and false on a creation error.
     */
    fun initPublicClientApplication(multiAccountCreatedSuccess: (Boolean) -> Unit = {}) {
        PublicClientApplication.createMultipleAccountPublicClientApplication(
            context,
            R.raw.auth_config_single_account_release,
            object : IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
                override fun onCreated(application: IMultipleAccountPublicClientApplication?) {
                    multipleAccountApp = application
                    multiAccountCreatedSuccess(true)
                }

                override fun onError(exception: MsalException?) {
                    multiAccountCreatedSuccess(false)
                }
            })
    }

    /**
     * Needs a prior successful loadAccounts, because an empty cache gives null at once without
     * asking MSAL.
     */
    fun acquireTokenSilently(token: (IAuthenticationResult?) -> Unit) {
        // Acquire token silently by account
        if (accounts.isEmpty()) {
            token(null)
        } else {
            var currentAccount: IAccount? = null
            for (account in accounts) {
                // Falls back to preferred_username when the email claim is absent; for example,
                // claims holding only preferred_username "a@x" are compared as "a@x". Only the
                // first matching account is used.
                val accountEmail = account.claims?.get("email") ?: account.claims?.get("preferred_username")
                if (AccountManager.currentAccountEmail == accountEmail) {
                    currentAccount = account
                    break
                }
            }
            // If no cached account matches the current email, token gets null.
            currentAccount ?: return token(null)
            // Each account is refreshed against its own authority. If the app is still null, token
            // gets null.
            (multipleAccountApp ?: return token(null)).acquireTokenSilentAsync(scopes, currentAccount, currentAccount.authority, object : SilentAuthenticationCallback {
                override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                    token(authenticationResult)
                }
                override fun onError(exception: MsalException?) {
                    token(null)
                }
            })
        }
    }

    /**
     * Calls back with false while the app is null.
     */
    fun loadAccounts(getAccountTask: (Boolean) -> Unit) {
        // On success the cache is replaced wholesale; on error it keeps its previous contents.
        if (multipleAccountApp.isNotNull()) {
            multipleAccountApp!!.getAccounts(object : IPublicClientApplication.LoadAccountsCallback {
                override fun onTaskCompleted(result: List<IAccount>) {
                    accounts.clear()
                    accounts.addAll(result)
                    logUtils(TAG, "loadAccount", "Size", accounts.size)
                    getAccountTask(true)
                }

                override fun onError(exception: MsalException?) {
                    logUtils(TAG, "loadAccount", exception!!)
                    getAccountTask(false)
                }
            })
        } else {
            getAccountTask(false)
        }
    }

    /**
     * Runs on the main dispatcher because MSAL's interactive flow starts from the given activity.
     */
    fun login(activity: Activity, signIn: (IAuthenticationResult?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            // Creates the app through initPublicClientApplication when it is not stored yet; the
            // result is false if creation fails.
            val isConnect = async {
                if (multipleAccountApp == null) {
                    logUtils("mMultipleAccountApp nulllll")
                }
                // The check short-circuits, so an existing client is reused; otherwise
                // suspendCoroutine turns the creation callback into a Boolean that this coroutine
                // can await.
                multipleAccountApp != null || suspendCoroutine { cont ->
                    initPublicClientApplication { cont.resume(it) }
                }
            }
            // Only a successful creation leads to the interactive prompt; the signed-in account
            // reaches the cache only through a later loadAccounts.
            if (isConnect.await()) {
                multipleAccountApp?.acquireToken(activity, scopes, object :
                    AuthenticationCallback {
                    override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                        signIn(authenticationResult)
                    }

                    override fun onError(exception: MsalException?) {
                        /* Failed to acquireToken */
                        if (exception is MsalDeclinedScopeException) {
                            logUtils(TAG, "authentication", exception.declinedScopes)
                        } else {
                            logUtils(TAG, "authentication", exception!!.toString())
                        }
                        // Declined scopes and other errors both end as a null result, after being
                        // passed to logUtils.
                        signIn(null)
                    }

                    override fun onCancel() {
                        /* User canceled the authentication */
                        signIn(null)
                    }
                })
            } else {
                // Client creation failed, so the caller gets null without any prompt.
                signIn(null)
            }
        }
    }

    fun signOut(accountEmail: String, removeCallback: IMultipleAccountPublicClientApplication.RemoveAccountCallback?) {
        // Signout if there are account available on device
        if (accounts.isEmpty()) return
        CoroutineScope(Dispatchers.Main).launch {
            // Iterates a copy because matching accounts are removed from the list while the flow
            // collects.
            accounts.toList().asFlow()
                .filter { account ->
                    accountEmail == (account.claims?.get("email") ?: account.claims?.get(
                        "preferred_username"
                    ))
                }.catch {
                    // Any exception from the upstream flow is recorded rather than rethrown, and
                    // the remaining accounts are not processed.
                    MyLiveData.getInstance().recordException(Exception("Sign out exception!!!"))
                }.collect { account ->
                    accounts.remove(account)
                    // Every matching account is removed, each with its own SignOutCallback, so
                    // removeCallback can fire once per match; with a null client only the cache
                    // entry goes.
                    multipleAccountApp?.removeAccount(account, SignOutCallback(this@MicrosoftMailHelper, removeCallback))
                }
        }
    }

    /**
     * Forwards removal results to the optional caller callback and sends removal errors to
     * recordException.
     */
    private class SignOutCallback(
        private val microsoftMailHelper: MicrosoftMailHelper,
        private val callback: IMultipleAccountPublicClientApplication.RemoveAccountCallback?) : IMultipleAccountPublicClientApplication.RemoveAccountCallback {

        override fun onRemoved() {
            logUtils(microsoftMailHelper.TAG, "remove account success")
            callback?.onRemoved()
        }

        override fun onError(exception: MsalException) {
            callback?.onError(exception)
            MyLiveData.getInstance().recordException(Exception(exception))
        }
    }
}
