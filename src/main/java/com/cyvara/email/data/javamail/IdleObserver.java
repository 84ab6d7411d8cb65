package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Discards every event. The helper is ignored and the subscription is never added to
 * api.disposables.
 */
public class IdleObserver implements Observer<Boolean> {

    public IdleObserver(MailManager api) {
    }

    @Override
    public void onNext(Boolean object) {

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // you can report the error here or silent to do everything
    }

    @Override
    public void onSubscribe(Disposable d) {
        // nothing to do in here
    }
}
