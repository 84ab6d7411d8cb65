/*
 * Adapts MSAL account-removal outcomes for the helper. Success builds a tagged line, then calls
 * the wrapped callback's onRemoved. An error is first forwarded to the wrapped callback, then
 * wrapped in a new Exception and recorded with Crashlytics.
 */
package com.cyvara.email.data.javamail.microsoft;

import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards removal success and errors to an optional callback, which may be null. Errors are also
 * sent to Crashlytics.
 */
public final class RemoveAccountListener implements IMultipleAccountPublicClientApplication.RemoveAccountCallback {
    public final MicrosoftMailHelper mailHelper;
    public final IMultipleAccountPublicClientApplication.RemoveAccountCallback callback;

    @Override
    public final void onRemoved() {
        Object[] parts = new Object[2];
        String tag = this.mailHelper.getTag();
        parts[0] = tag;
        parts[1] = "remove account success";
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
        // The field is read into a local before the null check, and removal success is reported
        // only when a callback was supplied.
        IMultipleAccountPublicClientApplication.RemoveAccountCallback callback = this.callback;
        if (callback != null) {
            callback.onRemoved();
        }

    }

    @Override
    public final void onError(MsalException exception) {
        // Throws on a null exception, before anything is forwarded or recorded.
        Intrinsics.checkNotNullParameter(exception, "exception");
        IMultipleAccountPublicClientApplication.RemoveAccountCallback callback = this.callback;
        if (callback != null) {
            callback.onError(exception);
        }

        // Runs whether or not a callback exists, and the MSAL exception becomes the cause of the
        // recorded Exception.
        FirebaseCrashlytics.getInstance().recordException(new Exception(exception));
    }

    public RemoveAccountListener(MicrosoftMailHelper helper, IMultipleAccountPublicClientApplication.RemoveAccountCallback callback) {
        super();
        this.mailHelper = helper;
        this.callback = callback;
    }
}
