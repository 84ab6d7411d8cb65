/*
 * Bridges an account stream back into EmailWork. Each emitted account starts that worker's inbox
 * fetch, so the fetch on the sign-in path runs only once sign-in emits an account.
 */
package com.cyvara.email.services;

import com.cyvara.email.data.entity.Account;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the signed-in account and fetches through EmailWork; errors are logged
 * and nothing is retried.
 */
public final class EmailWorkAccountObserver implements Observer<Object> {

    public final EmailWork emailWork;

    public EmailWorkAccountObserver(EmailWork emailWork) {
        this.emailWork = emailWork;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");
    }

    @Override
    public void onNext(Object result) {
        // A non-account item fails the cast, and a null one fails the check below before any
        // fetch.
        Account account = (Account) result;
        Intrinsics.checkNotNullParameter(account, "t");
        emailWork.fetchEmails(account);
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "e");
        // Joins non-null parts with a trailing " | ", e.g. "EmailWork | onError |
        // java.io.IOException | ", and logs it with the stack trace.
        Object[] parts = {"EmailWork", "onError", error};
        if (parts.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    builder.append(part);
                    builder.append(" | ");
                }
            }
            Log.e("EmailWork", builder.toString(), error);
        }
    }

    @Override
    public void onComplete() {
    }
}
