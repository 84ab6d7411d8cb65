/*
 * Receives the Boolean result of moving a list of emails and reports it to an optional ApiCallback
 * together with that list. Any onNext counts as success whatever the Boolean says, and an error
 * becomes onFailure with the error text. The subscription is added to the MailManager's
 * disposables.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import app.mail.callback.ApiCallback;
import com.cyvara.email.data.entity.Email;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.List;

public class MoveMessagesObserver implements Observer<Boolean> {

    public final MailManager api;
    public final ApiCallback listener;
    public final List<Email> messages;

    public MoveMessagesObserver(MailManager api,
                                ApiCallback listener,
                                List<Email> messages) {
        this.api = api;
        this.listener = listener;
        this.messages = messages;
    }

    @Override
    public void onNext(Boolean object) {
        // Runs once per emitted value, so a source that emits twice reports success twice.
        if (listener != null) {
            listener.onSuccess(messages);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onFailure(messages, "Error when move mail : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        api.disposables.add(d);
    }

    @Override
    public void onComplete() {
    }
}
