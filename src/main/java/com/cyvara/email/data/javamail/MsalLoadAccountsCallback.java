/*
 * Handles the result of loading MSAL accounts. On success it replaces helper.accounts with the
 * loaded list and then requests a token silently, passing the authentication callback on. On error
 * it only assembles a log string, and neither a token request nor the callback follows.
 */
package com.cyvara.email.data.javamail;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MsalLoadAccountsCallback implements IPublicClientApplication.LoadAccountsCallback {
    public final MicrosoftMailHelper helper;
    public final Function1<IAuthenticationResult, Unit> callback;

    public MsalLoadAccountsCallback(MicrosoftMailHelper helper, Function1<? super IAuthenticationResult, Unit> callback) {
        this.helper = helper;
        this.callback = (Function1<IAuthenticationResult, Unit>) callback;
    }

    @Override
    public void onError(MsalException msalException) {
        Object[] objects = new Object[]{helper.TAG, "loadAccount", msalException};
        if (objects.length != 0) {
            // the log text is assembled but not written anywhere
            StringBuilder sb = new StringBuilder();
            for (Object obj : objects) {
                if (obj != null) {
                    sb.append(obj.toString());
                    sb.append(" | ");
                }
            }
        }
    }

    @Override
    public void onTaskCompleted(List<IAccount> result) {
        // Clearing before addAll replaces the list instead of merging into it; for example, a
        // stored list of two accounts and a result of one leaves one.
        helper.accounts.clear();
        helper.accounts.addAll(result);
        // The silent request starts only after the account list has been refreshed, so it sees the
        // accounts just loaded.
        helper.acquireTokenSilently(callback);
    }
}
