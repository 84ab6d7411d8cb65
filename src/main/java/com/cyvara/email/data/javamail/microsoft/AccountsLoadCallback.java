/*
 * Handles the result of loading MSAL accounts. On success it appends the accounts to the helper's
 * account collection, then asks the helper for a silent token with the same AuthCallback. On error
 * it reports failure with no detail.
 */
package com.cyvara.email.data.javamail.microsoft;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AccountsLoadCallback implements IPublicClientApplication.LoadAccountsCallback {
    public final MicrosoftMailHelper mailHelper;
    public final AuthCallback callback;

    @Override
    public final void onTaskCompleted(List<IAccount> result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // The helper object is the lock, and the accounts are appended without clearing what is
        // already there.
        synchronized (this.mailHelper) {
            this.mailHelper.getAccounts().addAll(result);
        }
        // Runs outside the lock, so it starts only after the append has finished.
        this.mailHelper.acquireTokenSilently(this.callback);
    }

    @Override
    public final void onError(MsalException exception) {
        AuthCallback callback = this.callback;
        if (exception != null) {
            exception.getMessage();
        }

        callback.onFailure();
    }

    public AccountsLoadCallback(MicrosoftMailHelper helper, AuthCallback callback) {
        super();
        this.mailHelper = helper;
        this.callback = callback;
    }
}
