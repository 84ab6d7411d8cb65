/*
 * Receives the Boolean result of a delete on a batch of emails and reports it to an optional
 * ApiCallback, passing the whole list back. The Boolean value is not inspected: any onNext counts
 * as success. onSubscribe hands the Disposable to the MailManager's disposables so the manager can
 * cancel the work; api must be non-null by then.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import app.mail.callback.ApiCallback;
import com.cyvara.email.data.entity.Email;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.List;

public class DeleteMessagesObserver implements Observer<Boolean> {

    public final MailManager api;
    public final ApiCallback listener;
    public final List<Email> messages;

    public DeleteMessagesObserver(MailManager api,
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
            listener.onFailure(messages, "Error when delete message :" + e.getMessage());
        }
        // log line is built but not written out
        Object[] objects = {e.getMessage()};
        if (objects.length != 0) {
            StringBuilder line = new StringBuilder();
            for (Object object : objects) {
                if (object != null) {
                    line.append(object.toString());
                    line.append(" | ");
                }
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registers the subscription with the manager, which is the only way this observer's work
        // can be cancelled from outside.
        api.disposables.add(d);
    }

    @Override
    public void onComplete() {
    }
}
