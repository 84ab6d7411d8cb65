/*
 * Receives the Boolean result of a mark operation on a single email and reports it to an optional
 * ApiCallback along with that email. Any onNext counts as success whatever its value; errors go to
 * onFailure with a fixed prefix. The subscription is registered in the MailManager's disposables.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import app.mail.callback.ApiCallback;
import com.cyvara.email.data.entity.Email;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class MaskEmailObserver implements Observer<Boolean> {

    public final MailManager api;
    public final ApiCallback listener;
    public final Email email;

    public MaskEmailObserver(MailManager api,
                             ApiCallback listener,
                             Email email) {
        this.api = api;
        this.listener = listener;
        this.email = email;
    }

    @Override
    public void onNext(Boolean object) {
        if (listener != null) {
            listener.onSuccess(email);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onFailure(email, "Error when mask message :" + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Lets the manager dispose this work; api must be non-null when the observer subscribes.
        api.disposables.add(d);
    }

    @Override
    public void onComplete() {
    }
}
