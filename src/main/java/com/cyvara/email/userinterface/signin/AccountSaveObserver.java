/*
 * Receives the result of a token sign-in and account save for SignInActivity. For a saved Account
 * it asks the Microsoft mail helper to load the account, reports success to the activity and hides
 * the signing-in view, while an error is logged and hides that view. Completion and subscription
 * are ignored.
 */
package com.cyvara.email.userinterface.signin;

import android.util.Log;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;

import kotlin.Unit;

public final class AccountSaveObserver implements Observer {
    public final SignInActivity activity;

    public AccountSaveObserver(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable error) {
        // Any sign-in or save error is logged and hides the signing-in view.
        Log.e("AccountSaveObserver", "Token sign-in or account save failed", error);
        this.activity.hideSigningIn();
    }

    @Override
    public final void onNext(Object value) {
        Account account = (Account) value;
        // The callback ignores isSuccess and returns Unit, so a failed load does not stop the two
        // steps below.
        MicrosoftMailHelper.Companion.getOrCreate(this.activity).loadAccount(isSuccess -> Unit.INSTANCE);
        this.activity.onSignInSuccess(account);
        this.activity.setSigningInVisible(false);
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
