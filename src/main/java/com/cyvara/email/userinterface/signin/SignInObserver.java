/*
 * Handles the sign-in result for the sign-in activity: an emitted Account triggers an account
 * reload, navigation to the main screen and hiding of progress, while an error only hides
 * progress.
 */
package com.cyvara.email.userinterface.signin;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.javamail.MicrosoftMailHelper;

import io.reactivex.disposables.Disposable;

import observer.ResultObserver;

public final class SignInObserver implements ResultObserver {

    public final SignInActivity activity;

    public SignInObserver(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object object) {
        // Each emitted item is cast to Account, so any other type throws ClassCastException here.
        Account account = (Account) object;
        ((MicrosoftMailHelper) MicrosoftMailHelper.Companion.getInstance(activity)).loadAccounts(it -> {
            // The load callback returns null and ignores its argument.
            return null;
        });
        activity.navigateToMain(account);
        activity.showProgress(false);
    }

    @Override
    public void onError(Throwable e) {
        activity.showProgress(false);
    }

    @Override
    public void onComplete() {

    }
}
