/*
 * Hands each Account that a reactive stream emits to the EmailService, which then loads that
 * account's inbox emails. Errors are logged under the EmailService tag, and subscription and
 * completion events are ignored.
 */
package com.cyvara.email.services;

import android.util.Log;

import com.cyvara.email.data.entity.Account;

import io.reactivex.disposables.Disposable;

import observer.ResultObserver;

import app.dispatch.LogBuilder;

public final class EmailServiceObserver implements ResultObserver {

    public final EmailService service;

    public EmailServiceObserver(EmailService service) {
        this.service = service;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // leave it empty
    }

    @Override
    public void onNext(Object t) {
        // Every emitted item is cast to Account, so an item of any other type throws
        // ClassCastException here.
        service.loadInboxEmails((Account) t);
    }

    @Override
    public void onError(Throwable e) {
        // the message is assembled and logged
        Object[] objects = {"EmailService", "onError", e};
        if (objects.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (Object object : objects) {
                // Null entries are skipped. Each remaining entry is passed to LogBuilder along
                // with the shared builder and the " | " separator.
                if (object != null) {
                    LogBuilder.append(object, builder, " | ");
                }
            }
            Log.e("EmailService", builder.toString(), e);
        }
    }

    @Override
    public void onComplete() {
        // leave it empty
    }
}
