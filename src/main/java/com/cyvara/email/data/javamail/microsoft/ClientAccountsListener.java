/*
 * Continues sign-in once the multiple-account MSAL application exists. It stores the application
 * on the helper, then asks it for its accounts through an AccountsLoadCallback, which in turn
 * starts silent token acquisition. Failure to create the application goes straight to the
 * AuthCallback.
 */
package com.cyvara.email.data.javamail.microsoft;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import kotlin.jvm.internal.Intrinsics;

public final class ClientAccountsListener implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    public final MicrosoftMailHelper mailHelper;
    public final AuthCallback callback;

    @Override
    public final void onCreated(IMultipleAccountPublicClientApplication iMultipleAccountPublicClientApplication) {
        // The application is stored before the null check, so a null value is stored on the helper
        // before the next line throws.
        this.mailHelper.setMultiAccountApp(iMultipleAccountPublicClientApplication);
        Intrinsics.checkNotNull(iMultipleAccountPublicClientApplication);
        // Hands control to AccountsLoadCallback, which reuses the same helper and callback.
        iMultipleAccountPublicClientApplication.getAccounts(new AccountsLoadCallback(this.mailHelper, this.callback));
    }

    @Override
    public final void onError(MsalException exception) {
        AuthCallback callback = this.callback;
        if (exception != null) {
            exception.getMessage();
        }

        callback.onFailure();
    }

    public ClientAccountsListener(MicrosoftMailHelper helper, AuthCallback callback) {
        super();
        this.mailHelper = helper;
        this.callback = callback;
    }
}
