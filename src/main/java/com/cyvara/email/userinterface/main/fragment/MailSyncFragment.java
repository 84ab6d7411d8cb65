/*
 * Syncs the mail list by showing a sync notification and refresh indicator, then picking one of
 * three observable chains. It signs in first when the view model asks for it, loads directly when
 * the activity was opened from sign-in, and otherwise checks the store connection first.
 * AccountMailMapper turns each upstream result into the emails observable, and the chosen chain is
 * subscribed with the observer from createSyncObserver.
 */
package com.cyvara.email.userinterface.main.fragment;

import android.app.Activity;
import android.content.Context;

import com.base.loadlib.appstart.ActionRunnable;
import com.cyvara.email.R;
import com.cyvara.email.data.javamail.JavaMailHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.services.EmailService;
import com.cyvara.email.userinterface.main.MailFragment;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableRetryPredicate;

import app.dispatch.LogBuilder;

import na.l_2;

public final class MailSyncFragment extends MailFragment {
    public static final int ARG_INDEX = 0;

    @Override
    public void syncEmails() {
        EmailService.showNotification(getContext(), getString(R.string.lbl_sync_data));

        showRefreshIndicator();
        // Set before any observable is built, so the flag is already true while the chain runs.
        syncing = true;
        l_2 emailsObservable;
        if (getFolderViewModel().needSignIn) {
            // The flag is cleared at once, so the next sync takes the other branch instead of
            // signing in again.
            getFolderViewModel().needSignIn = false;
            emailsObservable = AccountManager.INSTANCE
                    .getSignInWithCurrentAccountObservable()
                    .a(new AccountMailMapper(this, ARG_INDEX));
        }
        else {
            final Activity activity = requireActivity();
            boolean isStartFromSignInActivity = false;
            if (activity != null) {
                // A missing extra counts as false and leads to the connection-check path.
                isStartFromSignInActivity = activity.getIntent().getBooleanExtra(
                        "EXTRA_START_FROM_SIGNING_IN", false);
            }
            // Debug message; built but not logged
            Object[] parts = {"isStartFromSignInActivity: ", isStartFromSignInActivity};
            StringBuilder builder = new StringBuilder();
            int i = 0;
            while (i < 2) {
                Object part = parts[i];
                i++;
                if (part != null) {
                    LogBuilder.appendWithSeparator(part, builder, " | ");
                }
            }
            builder.toString();
            // Coming straight from sign-in skips the connection check and loads emails directly.
            if (isStartFromSignInActivity) {
                emailsObservable = loadEmails();
            }
            else {
                // If the connection check or the load fails, the chain is resubscribed at most
                // once when the predicate accepts the error; its Boolean result decides, through
                // mode 1, whether emails are loaded.
                emailsObservable = new ObservableRetryPredicate<>(
                        JavaMailHelper.getInstance()
                                .checkStoreConnected()
                                .a(new AccountMailMapper(this, ARG_INDEX + 1)),
                        1L, Functions.e);
            }
        }

        // Guards against a null result from loadEmails or the chained calls, so nothing is
        // subscribed.
        if (emailsObservable == null) {
            return;
        }
        // The chosen chain passes through an ActionRunnable bound to this fragment and two further
        // steps before its results reach the sync observer.
        emailsObservable
                .b(new ActionRunnable(this))
                .j(wa.a_2.b)
                .g(oa.a_2.a())
                .subscribe(createSyncObserver());
    }
}
