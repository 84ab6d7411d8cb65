/*
 * Listens for the creation of an MSAL multiple-account client application. On success it stores
 * the application on the helper and asks it for the signed-in accounts. The callback is passed to
 * MsalLoadAccountsCallback so that a silent token request can follow the account load. On failure
 * it only assembles a log string, and the callback is not invoked.
 */
package com.cyvara.email.data.javamail;

import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MsalAuthListener implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    public final MicrosoftMailHelper helper;
    /**
     * The callback is not called here; it is forwarded unchanged to the accounts loader.
     */
    public final Function1<IAuthenticationResult, Unit> callback;

    public MsalAuthListener(MicrosoftMailHelper microsoftMailHelper, Function1<? super IAuthenticationResult, Unit> callback) {
        this.helper = microsoftMailHelper;
        this.callback = (Function1<IAuthenticationResult, Unit>) callback;
    }

    @Override
    public void onCreated(IMultipleAccountPublicClientApplication result) {
        // The app is stored before getAccounts is called, so the helper already holds it when the
        // accounts callback runs.
        helper.multipleAccountApp = result;
        result.getAccounts(new MsalLoadAccountsCallback(helper, callback));
    }

    @Override
    public void onError(MsalException msalException) {
        // This path does not invoke the callback, so a caller waiting for an authentication result
        // receives none.
        Object[] objects = new Object[]{helper.TAG, "initPublicClientApplication", msalException};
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
}
