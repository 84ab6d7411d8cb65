/*
 * Background worker that syncs the inbox unless the email service is already running. It
 * initialises preferences and app context, then checks connectivity and the current account. It
 * fetches the first inbox page directly when the mail store is connected, or after signing in
 * otherwise, and hands unread results to a sync callback through a database lookup. It then starts
 * the email service in the foreground. Fetch results arrive later on the main thread, after the
 * worker has already reported success.
 */
package com.cyvara.email.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import com.applovin.exoplayer2.a0_2;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.account.AccountManagerKt;
import com.cyvara.email.data.local.preference.SharedPreference;

import app.mail.sync.JavaMailApi;
import sync.SyncEmailsCallback;

import app.ui.support.EmailUtils;
import app.ui.support.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class EmailWork extends CoroutineWorker {
    /**
     * Used for starting the service and for the sync callback, whereas the checks in doWork use
     * the application context.
     */
    public final Context context;

    public EmailWork(Context context, WorkerParameters workParams) {
        super(context, workParams);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(workParams, "workParams");
        this.context = context;
    }

    @Override
    public final Object doWork(Continuation<? super Result> continuation) {
        // Fetch new emails here
        SharedPreference prefs = SharedPreference.INSTANCE;
        Context appContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "applicationContext");
        // Initialised on every run, since WorkManager may start this worker in a process where no
        // UI has run.
        prefs.init(appContext);
        AppContext.create(this.getApplicationContext());
        Context serviceCheckContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(serviceCheckContext, "applicationContext");
        // When the service is already running, both the sync and the service start are skipped and
        // success is returned at once.
        if (!isServiceRunning(serviceCheckContext, EmailService.class)) {
            // Offline, no fetch is attempted, yet the service is still started below.
            if (!NetworkUtils.isConnectInternet()) {
                Object[] parts = {"EmailWork", "isConnectInternet = false"};
                StringBuilder builder = new StringBuilder();
                for (Object part : parts) {
                    if (part != null) {
                        builder.append(part);
                        builder.append(" | ");
                    }
                }
            } else {
                AccountManager manager = AccountManager.INSTANCE;
                Account currentAccount = manager.getCurrentAccount();
                // An invalid account likewise skips fetching but not the service start.
                if (AccountManagerKt.isInValidAccount(currentAccount)) {
                    Object[] parts = {"EmailWork", "isInValidAccount", currentAccount};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            builder.append(part);
                        builder.append(" | ");
                        }
                    }
                } else if (JavaMailApi.getInstance().isConnected()) {
                    // With the mail store already connected, the first inbox page is fetched
                    // directly without signing in again.
                    Object[] parts = {"EmailWork", "isStoreConnected"};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            builder.append(part);
                        builder.append(" | ");
                        }
                    }
                    fetchEmails(currentAccount);
                } else {
                    Object[] parts = {"EmailWork", "not connected"};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            builder.append(part);
                        builder.append(" | ");
                        }
                    }
                    // Otherwise the current account signs in first and the observer calls
                    // fetchEmails with the emitted account; a sign-in error passes through
                    // a0_2.LOG_SIGN_IN_ERROR before reaching the observer's onError.
                    manager.getSignInWithCurrentAccountObservable().doOnError(a0_2.LOG_SIGN_IN_ERROR).subscribe(new EmailWorkAccountObserver(this));
                }
            }

            // Reached on every path where the service was not running, with fixed content text
            // instead of the resource string used by the boot path.
            Intent serviceIntent = new Intent(context, EmailService.class);
            serviceIntent.putExtra("key_content", "Data sync...");
            // ContextCompat uses startForegroundService on Android 8 and above and startService
            // below.
            ContextCompat.startForegroundService(context, serviceIntent);
        }

        // Success is returned without waiting for the asynchronous fetch, so fetch failures never
        // cause a WorkManager retry.
        return Result.success();
    }



    @SuppressWarnings("deprecation")
    private static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE removes the list cap; since Android 8 this deprecated call reports
        // only the caller's own services, which is enough for this check.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public final void fetchEmails(Account account) {
        // Only the first page of the account's inbox folder is requested, and its items are
        // delivered on the main thread.
        JavaMailApi.getInstance().loadFirstPage(account.getFolderNameInbox(), account).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Email>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkNotNullParameter(disposable, "d");
                Object[] parts = {"EmailWork", "onSubscribe"};
                if (parts.length != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (Object part : parts) {
                        if (part != null) {
                            builder.append(part);
                        builder.append(" | ");
                        }
                    }
                }
            }

            @Override
            public void onNext(List<Email> emails) {
                Intrinsics.checkNotNullParameter(emails, "t");
                // Only unread emails go on, into the SyncEmailsCallback that the database lookup
                // for the same folder and account reports to.
                List<Email> filteredEmails = EmailUtils.filterUnread(emails);
                RoomDbHelper.getInstance().getListEmailsWithoutBody(account.getFolderNameInbox(), account.getAccountEmail(),
                        new SyncEmailsCallback(filteredEmails, context, account, 3));
            }

            // Errors are logged; they are not rethrown, so the worker's returned result is
            // unaffected.
            @Override
            public void onError(Throwable error) {
                Intrinsics.checkNotNullParameter(error, "e");
                // Produces e.g. "EmailWork | onError | java.net.SocketTimeoutException | " before
                // logging it with the stack trace.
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
        });
    }
}
