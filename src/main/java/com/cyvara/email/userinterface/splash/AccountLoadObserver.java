/*
 * Ties an account-load subscription to SplashActivity's CompositeDisposable. The Disposable is
 * added on subscribe, and the whole composite is disposed when a value or an error arrives. For a
 * loaded Account it first asks JavaMailApi to send pending e-mails, with a BooleanResultCallback
 * that ignores the outcome.
 */
package com.cyvara.email.userinterface.splash;

import com.cyvara.email.data.entity.Account;

import io.reactivex.disposables.Disposable;

import app.mail.sync.JavaMailApi;

import io.reactivex.Observer;

public final class AccountLoadObserver implements Observer {
    public final SplashActivity activity;

    public AccountLoadObserver(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable error) {
        SplashActivity splashActivity = this.activity;
        int sentinel = SplashActivity.sentinelValue;
        // Disposing the composite also disposes every other subscription it holds, and anything
        // added to it afterwards is disposed at once.
        splashActivity.getCompositeDisposable().dispose();
    }

    @Override
    public final void onNext(Object value) {
        Account account = (Account) value;
        JavaMailApi.getInstance().sendPendingEmails(new BooleanResultCallback());
        SplashActivity splashActivity = this.activity;
        int sentinel = SplashActivity.sentinelValue;
        splashActivity.getCompositeDisposable().dispose();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        SplashActivity splashActivity = this.activity;
        int sentinel = SplashActivity.sentinelValue;
        splashActivity.getCompositeDisposable().add(disposable);
    }
}
