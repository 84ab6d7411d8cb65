package com.cyvara.email.data.javamail;

import callback.ResultCallback;

import com.cyvara.email.data.entity.Email;

import io.reactivex.disposables.Disposable;

import java.util.List;

import rx.ResultObserver;

/**
 * Passes one search result list to the callback. With a null callback, both results and errors are
 * dropped.
 */
public class SearchEmailObserver implements ResultObserver<List<Email>> {
    public final ResultCallback resultCallback;
    public final JavaMailClient client;

    public SearchEmailObserver(JavaMailClient client, ResultCallback resultCallback) {
        this.client = client;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription is added to the client's disposables.
        client.disposables.add(d);
    }

    @Override
    public void onNext(List<Email> emails) {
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
