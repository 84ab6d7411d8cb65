package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Ignores all signals, including errors. Its subscription is not added to api.disposables either.
 */
public class QuietObserver implements Observer<Boolean> {

    public QuietObserver(MailManager api) {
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
