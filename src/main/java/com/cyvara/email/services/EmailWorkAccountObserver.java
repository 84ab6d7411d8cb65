package com.cyvara.email.services;

import android.support.v4.media.d_2;

import com.cyvara.email.data.entity.Account;

import ea.p_2;

/**
 * Receives the signed-in account and fetches through EmailWork; errors only build a message string
 * and nothing is retried.
 */
public final class EmailWorkAccountObserver implements p_2 {

    public final EmailWork emailWork;

    public EmailWorkAccountObserver(EmailWork emailWork) {
        this.emailWork = emailWork;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.b_2 disposable) {
        q3.b_2.j(disposable, "d");
    }

    @Override
    public void onNext(Object result) {
        Account account = (Account) result;
        q3.b_2.j(account, "t");
        // Every emitted account triggers its own fetch.
        emailWork.fetchEmails(account);
    }

    @Override
    public void onError(Throwable error) {
        q3.b_2.j(error, "e");
        Object[] parts = {"EmailWork", "onError", error};
        if (parts.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    d_2.y(part, builder, " | ");
                }
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
