/*
 * Bridges an account stream to EmailService. Each emission is cast to an account and passed to the
 * inbox fetch, so several emissions trigger several fetches.
 */
package com.cyvara.email.services;

import com.cyvara.email.data.entity.Account;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Receives the signed-in account and fetches the inbox through EmailService; errors are logged.
 */
public final class EmailServiceAccountObserver implements Observer<Object> {

    public final EmailService emailService;

    public EmailServiceAccountObserver(EmailService emailService) {
        this.emailService = emailService;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");
    }

    @Override
    public void onNext(Object result) {
        // A non-account item fails the cast with ClassCastException, and a null item fails the
        // check below.
        Account account = (Account) result;
        Intrinsics.checkNotNullParameter(account, "t");
        emailService.fetchInboxEmails(account);
    }

    @Override
    public void onError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "e");
        // Non-null parts are joined, each followed by " | ", e.g. "EmailService | onError |
        // java.io.IOException: timeout | ", and logged together with the stack trace.
        Object[] parts = {"EmailService", "onError", error};
        if (parts.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    builder.append(part);
                    builder.append(" | ");
                }
            }
            Log.e("EmailService", builder.toString(), error);
        }
    }

    @Override
    public void onComplete() {
    }
}
