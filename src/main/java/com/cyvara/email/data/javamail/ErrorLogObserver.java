package com.cyvara.email.data.javamail;

import android.util.Log;

import app.mail.callback.ApiCallback;
import app.mail.sync.MailManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Ends error handling here: onError never rethrows, and a null message adds nothing to the line.
 * The result also goes to the callback, if there is one.
 */
public class ErrorLogObserver implements Observer<Boolean> {
    public final ApiCallback<Boolean> callback;

    public ErrorLogObserver(MailManager api, ApiCallback<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(Boolean object) {
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // log line is built and written out
        Object[] objects = {e.getMessage()};
        // The array always holds exactly one element, so this check always passes.
        if (objects.length != 0) {
            StringBuilder line = new StringBuilder();
            for (Object object : objects) {
                if (object != null) {
                    line.append(object.toString());
                    line.append(" | ");
                }
            }
            Log.e("ErrorLogObserver", line.toString(), e);
        }
        if (callback != null) {
            callback.onFailure("Check connection error : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // nothing to do in here
    }
}
