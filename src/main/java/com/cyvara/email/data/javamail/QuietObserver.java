package com.cyvara.email.data.javamail;

import app.mail.callback.ApiCallback;
import app.mail.sync.MailManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Passes the outcome to the two optional callbacks: a value to callback, an error to
 * errorCallback. Its subscription is not added to api.disposables.
 */
public class QuietObserver implements Observer<Boolean> {

    public final ApiCallback<Boolean> callback;
    public final ApiCallback<Boolean> errorCallback;

    public QuietObserver(MailManager api, ApiCallback<Boolean> callback, ApiCallback<Boolean> errorCallback) {
        this.callback = callback;
        this.errorCallback = errorCallback;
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
        if (errorCallback != null) {
            errorCallback.onFailure("Delete mail error : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // nothing to do in here
    }
}
