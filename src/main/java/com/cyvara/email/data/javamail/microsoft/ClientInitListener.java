/*
 * Initialises only the multiple-account MSAL application. On creation it stores the application on
 * the helper and reports true to the result function. On error it builds a tagged line and reports
 * false. Unlike ClientAccountsListener, it loads no accounts.
 */
package com.cyvara.email.data.javamail.microsoft;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ClientInitListener implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    public final MicrosoftMailHelper mailHelper;
    public final Function1<Boolean, Unit> onResult;

    @Override
    public final void onCreated(IMultipleAccountPublicClientApplication iMultipleAccountPublicClientApplication) {
        mailHelper.setMultiAccountApp(iMultipleAccountPublicClientApplication);
        this.onResult.invoke(Boolean.TRUE);
    }

    @Override
    public final void onError(MsalException exception) {
        Object[] parts = new Object[3];
        String tag = mailHelper.getTag();
        parts[0] = tag;
        parts[1] = "initPublicClientApplication";
        // A null exception throws here, before onResult runs, so the caller then receives neither
        // true nor false.
        Intrinsics.checkNotNull(exception);
        parts[2] = exception;
        // Joins the non-null parts into a log line that is not used further
        if (parts.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part).append(" | ");
                }
            }
            Intrinsics.checkNotNullExpressionValue(sb.toString(), "sb.toString()");
        }
        this.onResult.invoke(Boolean.FALSE);
    }

    public ClientInitListener(MicrosoftMailHelper helper, Function1<? super Boolean, Unit> onResult) {
        super();
        this.mailHelper = helper;
        // The unchecked cast holds because onResult is only ever invoked with a Boolean.
        this.onResult = (Function1<Boolean, Unit>) onResult;
    }
}
