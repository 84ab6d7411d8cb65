/*
 * Listens for the creation of an MSAL multiple-account client application and reports the outcome
 * as a Boolean. On success it stores the application on the helper and invokes the callback with
 * true. On failure it assembles a log string and invokes the callback with false. Each event
 * invokes the callback exactly once.
 */
package com.cyvara.email.data.javamail;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MsalBooleanCallback implements IPublicClientApplication.IMultipleAccountApplicationCreatedListener {
    public final MicrosoftMailHelper helper;
    public final Function1<Boolean, Unit> callback;

    public MsalBooleanCallback(MicrosoftMailHelper microsoftMailHelper, Function1<? super Boolean, Unit> callback) {
        this.helper = microsoftMailHelper;
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public void onCreated(IMultipleAccountPublicClientApplication iMultipleAccountPublicClientApplication) {
        helper.multipleAccountApp = iMultipleAccountPublicClientApplication;
        // True is sent only after multipleAccountApp is set, so the callback can use the helper's
        // application straight away.
        callback.invoke(Boolean.TRUE);
    }

    @Override
    public void onError(MsalException msalException) {
        // The exception is only put into the log text; the callback below receives just false, not
        // the cause.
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
        callback.invoke(Boolean.FALSE);
    }
}
