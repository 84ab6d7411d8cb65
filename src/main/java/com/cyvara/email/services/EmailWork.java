package com.cyvara.email.services;

import android.content.Context;
import android.content.Intent;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.applovin.exoplayer2.a0_2;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.account.AccountManagerKt;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.google.android.play.core.appupdate.d_2;

import app.mail.sync.JavaMailApi;
import sync.SyncEmailsCallback;

import app.ui.support.EmailUtils;
import app.ui.support.NetworkUtils;

import ea.p_2;

import java.util.List;

public final class EmailWork extends CoroutineWorker {
    public final Context context;

    public EmailWork(Context context, WorkerParameters workParams) {
        super(context, workParams);
        q3.b_2.j(context, "context");
        q3.b_2.j(workParams, "workParams");
        this.context = context;
    }

    @Override
    public final Object c() {
        // Fetch new emails here
        SharedPreference prefs = SharedPreference.INSTANCE;
        // Preferences and AppContext are set up before any check runs.
        Context appContext = this.getApplicationContext();
        q3.b_2.i(appContext, "applicationContext");
        prefs.init(appContext);
        AppContext.create(this.getApplicationContext());
        Context serviceCheckContext = this.getApplicationContext();
        q3.b_2.i(serviceCheckContext, "applicationContext");
        // When this check on EmailService is true, every step below, including the service start,
        // is skipped.
        if (!d_2.y(serviceCheckContext, EmailService.class)) {
            // With no network only a message is built; the service is still started below.
            if (!NetworkUtils.isConnectInternet()) {
                Object[] parts = {"EmailWork", "isConnectInternet = false"};
                StringBuilder builder = new StringBuilder();
                for (Object part : parts) {
                    if (part != null) {
                        android.support.v4.media.d_2.y(part, builder, " | ");
                    }
                }
            } else {
                AccountManager manager = AccountManager.INSTANCE;
                Account currentAccount = manager.getCurrentAccount();
                // An invalid account is not fetched for, but the service is still started.
                if (AccountManagerKt.isInValidAccount(currentAccount)) {
                    Object[] parts = {"EmailWork", "isInValidAccount", currentAccount};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            android.support.v4.media.d_2.y(part, builder, " | ");
                        }
                    }
                } else if (JavaMailApi.getInstance().isConnected()) {
                    Object[] parts = {"EmailWork", "isStoreConnected"};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            android.support.v4.media.d_2.y(part, builder, " | ");
                        }
                    }
                    fetchEmails(currentAccount);
                } else {
                    Object[] parts = {"EmailWork", "not connected"};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            android.support.v4.media.d_2.y(part, builder, " | ");
                        }
                    }
                    manager.getSignInWithCurrentAccountObservable().d(a0_2.E).subscribe(new EmailWorkAccountObserver(this));
                }
            }

            // Reached on every branch once the EmailService check passes, even when nothing was
            // fetched.
            Intent serviceIntent = new Intent(context, EmailService.class);
            // This literal differs from the lbl_checking_new_email text used by the boot receiver
            // and BackupWorker.
            serviceIntent.putExtra("key_content", "Data sync...");
            b0.a_2.startForegroundService(context, serviceIntent);
        }

        return new Result.c_2();
    }



    /**
     * Loads the first inbox page for the account and hands only unread emails on for syncing
     * against stored emails.
     */
    public final void fetchEmails(Account account) {
        JavaMailApi.getInstance().loadFirstPage(account.getFolderNameInbox(), account).h(fa.a_2.a()).subscribe(new p_2() {
            @Override
            public void onSubscribe(io.reactivex.disposables.b_2 disposable) {
                q3.b_2.j(disposable, "d");
                Object[] parts = {"EmailWork", "onSubscribe"};
                if (parts.length != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            android.support.v4.media.d_2.y(part, builder, " | ");
                        }
                    }
                }
            }

            @Override
            public void onNext(Object result) {
                List emails = (List) result;
                q3.b_2.j(emails, "t");
                // Only unread emails reach the sync callback; read ones are dropped here.
                List<Email> filteredEmails = EmailUtils.filterUnread(emails);
                // Stored emails are looked up by the same inbox folder and account address used
                // for the load.
                RoomDbHelper.getInstance().getListEmailsWithoutBody(account.getFolderNameInbox(), account.getAccountEmail(),
                        new SyncEmailsCallback(filteredEmails, EmailWork.this, account, 3));
            }

            // Errors only build a message string; they are not rethrown, so the worker's returned
            // result is unaffected.
            @Override
            public void onError(Throwable error) {
                q3.b_2.j(error, "e");
                Object[] parts = {"EmailWork", "onError", error};
                if (parts.length != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            android.support.v4.media.d_2.y(part, builder, " | ");
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
