/*
 * Handles a send result by logging any error to the Android error log under the tag
 * ErrorLogObserver. It then reports the error to the optional callback with a Send mail error
 * prefix.
 */
package app.mail.sync;

import android.util.Log;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Passes the result to an optional callback and logs errors. Values must be Boolean, or onNext
 * throws.
 */
public final class ErrorLogObserver implements Observer {
    public final ApiCallback callback;

    public ErrorLogObserver(ApiCallback apiCallback) {
        this.callback = apiCallback;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Trace line is built and logged
        Object[] parts = new Object[1];
        parts[0] = e.getMessage();
        if (parts.length != 0) {
            StringBuilder builder = new StringBuilder();
            // The loop joins each non-null part followed by " | ", so an error message of timeout
            // is logged as "timeout | " and a null message is logged as an empty string.
            for (int i = 0; i < parts.length; i++) {
                Object part = parts[i];
                if (part != null) {
                    builder.append(part.toString());
                    builder.append(" | ");
                }
            }
            // Passing the Throwable makes Log.e write its stack trace as well.
            Log.e("ErrorLogObserver", builder.toString(), e);
        }
        if (callback != null) {
            callback.onFailure("Send mail error : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object obj) {
        Boolean bool = (Boolean) obj;
        if (callback != null) {
            callback.onSuccess(bool);
        }
    }
}
