/*
 * Passes search results from an RxJava Observable to an ApiCallback. The list arrives through
 * onNext, errors become a prefixed failure message, and completion does nothing. Each
 * subscription's Disposable is added to the client's shared disposables.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.MailManager;

import app.mail.callback.ApiCallback;

import com.cyvara.email.data.entity.Email;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.Observer;

public class SearchEmailObserver implements Observer<List<Email>> {
    public final ApiCallback resultCallback;
    public final MailManager client;

    public SearchEmailObserver(MailManager client, ApiCallback resultCallback) {
        this.client = client;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        client.disposables.add(d);
    }

    @Override
    public void onNext(List<Email> emails) {
        // With no callback, both results and errors are dropped.
        if (resultCallback != null) {
            resultCallback.onSuccess(emails);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (resultCallback != null) {
            resultCallback.onFailure("Error when search email : " + e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }
}
