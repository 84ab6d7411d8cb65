/*
 * Builds the sign-in Observables for the mail client and doubles as the confirm callback for a
 * spam action. Each constructor stores its arguments in the same four generic fields and records
 * which constructor ran in kind. apply later reads kind to choose the password or token branch and
 * casts the fields back. Only instances built for sign-in should have apply called, and only the
 * kind 0 instance should have onConfirm called, because each method casts the fields to the types
 * its own constructor stored.
 */
package com.cyvara.email.common;

import android.content.Context;

import androidx.media2.player.c_2;

import com.calldorado.receivers.a_2;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.javamail.JavaMailClient;
import com.cyvara.email.userinterface.base.ConfirmListener;

import io.reactivex.Observable;
import app.scheduler.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import app.dispatch.LogBuilder;

public final class MailSignInDispatcher implements ConfirmListener, Function {
    /**
     * 0 marks a spam confirmation, 1 a password sign-in and 2 a token sign-in.
     */
    public final int kind;
    /**
     * Holds a Context for kind 0 and a JavaMailClient for kinds 1 and 2.
     */
    public final Object target;
    /**
     * Holds a message List for kind 0, an Account for kind 2 and an email address for kind 1.
     */
    public final Object payload;
    public final Object extra;
    /**
     * Holds the action mode for kind 0 and the account type for both sign-in kinds.
     */
    public final int mode;

    public MailSignInDispatcher(Context target, List payload, ActionWithMailHelper.ActionWithMailListener extra, int mode) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.mode = mode;
    }

    /**
     * This overload differs from the password one only by taking an Account instead of a String
     * address, and extra holds the token.
     */
    public MailSignInDispatcher(JavaMailClient javaMailClient, Account account, int accountType, String token) {
        this.kind = 2;
        this.target = javaMailClient;
        this.payload = account;
        this.mode = accountType;
        this.extra = token;
    }

    public MailSignInDispatcher(JavaMailClient javaMailClient, String emailAddress, int accountType, String password) {
        this.kind = 1;
        this.target = javaMailClient;
        this.payload = emailAddress;
        this.mode = accountType;
        this.extra = password;
    }

    @Override
    public Object apply(Object o) {
        // kind 1 signs in with a password, every other kind with a token
        switch (this.kind) {
            case 1: {
                JavaMailClient javaMailClient = (JavaMailClient) this.target;
                String emailAddress = (String) this.payload;
                int accountType = this.mode;
                String password = (String) this.extra;

                // A new Account is built here, whereas the token branch reuses the caller's
                // Account.
                Account account = new Account(emailAddress, accountType);
                account.setPassword(password);
                account.setAccountType(accountType);
                c_2 javaMailSignInCallback = new c_2(javaMailClient, account);
                // ObservableCreate runs the callback again for each subscriber, so each
                // subscription attempts a new sign-in.
                Observable observable = new ObservableCreate<>(javaMailSignInCallback).j(Schedulers.b);
                // Of the four doOnEach slots, only the error slot gets a handler; the next,
                // complete and after-terminate slots do nothing.
                return observable.doOnEach(Functions.EMPTY_CONSUMER, a_2.c_4, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION)
                        .k(60L, TimeUnit.SECONDS)
                        .g(AndroidSchedulers.mainThread());
            }
            default: {
                JavaMailClient javaMailClient = (JavaMailClient) this.target;
                Account account = (Account) this.payload;
                int accountType = this.mode;
                String token = (String) this.extra;

                Object[] objects = {"JavaMailApi", "getSignInByTokenObservable: concat"};
                StringBuilder sb = new StringBuilder();
                // Null entries are skipped, so the separator-joined text holds only the non-null
                // labels.
                for (Object item : objects) {
                    if (item != null) {
                        LogBuilder.appendWithSeparator(item, sb, " | ");
                    }
                }
                Intrinsics.i(sb.toString(), "sb.toString()");

                // This changes the Account passed in by the caller, not a copy of it.
                account.setAccountType(accountType);
                EmailListCallback javaMailListCallback = new EmailListCallback(javaMailClient, account, token);
                Observable observable = new ObservableCreate<>(javaMailListCallback).j(Schedulers.b);
                return observable.doOnEach(Functions.EMPTY_CONSUMER, a_2.d, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION)
                        .k(60L, TimeUnit.SECONDS)
                        .g(AndroidSchedulers.mainThread());
            }
        }
    }

    @Override
    public void onConfirm() {
        // This assumes the kind 0 constructor and casts the fields back to the types it stored.
        ActionWithMailHelper.onSpamActionConfirmed((Context) this.target, (List) this.payload, (ActionWithMailHelper.ActionWithMailListener) this.extra, this.mode);
    }
}
