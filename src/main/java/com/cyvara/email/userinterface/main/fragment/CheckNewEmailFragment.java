/*
 * Refreshes the mail list from the server. It first posts a "checking new email" notification,
 * shows the refresh view and sets the loading flag. It then picks one of three RxJava sources: a
 * sign-in with the current account when the shared view model asks for one, the stream returned by
 * loadEmails when the activity was started with the sign-in extra set, or a store-connection check
 * otherwise. Whichever source is picked runs on the io scheduler and delivers to
 * createSyncObserver on the main thread. LoadingResetAction clears the loading flag when the
 * stream ends. Views are looked up through an id-keyed cache that is emptied when the view is
 * destroyed.
 */
package com.cyvara.email.userinterface.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvara.email.R;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.services.EmailService;
import com.cyvara.email.userinterface.main.MailFragment;

import app.mail.sync.JavaMailApi;

import com.cyvara.email.data.entity.Email;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import java.util.LinkedHashMap;

public final class CheckNewEmailFragment extends MailFragment {

    /**
     * Holder instance with no state; LoadingResetAction reads it when it runs.
     */
    public static final CheckNewEmailFragment.Companion Companion = new CheckNewEmailFragment.Companion();

    /**
     * Maps Integer layout ids to View objects found under getView(). It is filled lazily by
     * findViewCached and cleared in onDestroyView so that views from a destroyed hierarchy are
     * dropped.
     */
    public LinkedHashMap _$_findViewCache;

    public CheckNewEmailFragment() {
        _$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public final void loadEmailsFromServer() {
        EmailService.NotificationHelper notificationHelper = EmailService.NotificationHelper;
        Context context = getContext();
        String message = getString(R.string.lbl_checking_new_email);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.lbl_checking_new_email)");
        notificationHelper.showNotification(context, message);
        showRefreshView();
        // The flag is set before the stream is built and is cleared only by the doFinally action
        // attached below.
        this.loading = true;
        Observable<List<Email>> observable;
        if (this.getSharedViewModel().needsSignIn) {
            // The flag is cleared before the sign-in stream is built, so the next refresh takes
            // one of the other two paths unless something sets it again.
            this.getSharedViewModel().needsSignIn = false;
            observable = AccountManager.INSTANCE.getSignInWithCurrentAccountObservable().flatMap(new app.compat.CallbackAdapter(this, 13));
        }
        else {
            boolean startFromSignIn = false;
            Activity activity = this.requireActivity();
            if (activity != null) {
                // The extra defaults to false when the intent does not carry it, which leads to
                // the connection-check path.
                startFromSignIn = activity.getIntent().getBooleanExtra("EXTRA_START_FROM_SIGNING_IN", false);
            }
            // Debug trace; the joined text is only null-checked
            Object[] parts = new Object[]{"isStartFromSignInActivity: ", startFromSignIn};
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 2; ++i) {
                Object part = parts[i];
                if (part != null) {
                    builder.append(part).append(" | ");
                }
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder.toString(), "sb.toString()");
            if (startFromSignIn) {
                observable = this.loadEmails();
            }
            else {
                Observable<List<Email>> checked = JavaMailApi.getInstance().checkStoreConnectedObservable().flatMap(new com.applovin.exoplayer2.e.b.c_2(this, 13));
                // The connection check is resubscribed once after an error.
                observable = checked.retry(1L);
            }
        }
        if (observable == null) {
            return;
        }
        LoadingResetAction resetAction = new LoadingResetAction(this);
        // doFinally sits ahead of the scheduler operators, so the loading flag is reset whether
        // the stream completes, errors or is disposed. subscribeOn(io) keeps the network work off
        // the main thread, and observeOn(mainThread) lets the observer touch views.
        observable.doFinally(resetAction).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this.createSyncObserver());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }

    @Override
    public final View findViewCached(int i) {
        LinkedHashMap hashMap = this._$_findViewCache;
        View view = (View) hashMap.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            if (view != null) {
                hashMap.put(Integer.valueOf(i), view);
            } else {
                return null;
            }
        }
        return view;
    }

    public static final class Companion {
        public Companion() {
        }

    }

}
