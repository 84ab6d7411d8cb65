package com.cyvara.email.data.javamail;

import app.mail.callback.ApiCallback;
import app.mail.sync.MailManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Passes a value to callback and an error to errorCallback; either may be null. The helper is
 * ignored and the subscription is never added to api.disposables.
 */
public class IdleObserver implements Observer<Boolean> {

    public final ApiCallback<Boolean> callback;
    public final ApiCallback<Boolean> errorCallback;

    public IdleObserver(MailManager api, ApiCallback<Boolean> callback, ApiCallback<Boolean> errorCallback) {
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
            errorCallback.onFailure("Update mail error : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // nothing to do in here
    }
}
