/*
 * Receives the result of loading the email being replied to and passes it into ReplyActivity. On
 * success it stores the email in detailEmail and then calls loadDetail and onDetailEmailLoaded, in
 * that order. On any error it shows the deleted-message toast and finishes the activity.
 * onSubscribe only checks that the Disposable is non-null and does not keep it.
 */
package com.cyvara.email.userinterface.compose.reply;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Email;

import intrinsics.Checks;

import io.reactivex.disposables.Disposable;

import reactive.ResultObserver;

public final class ReplyObserver implements ResultObserver {
    public final ReplyActivity activity;

    public ReplyObserver(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(Throwable e) {
        Checks.checkNotNullParameter(e, "e");
        ReplyActivity activity = this.activity;
        int flag = ReplyActivity.DEFAULT_FLAG;
        activity.showToastRes(R.string.this_email_has_been_deleted);
        activity.finish();
    }

    @Override
    public final void onSubscribe(Disposable d) {
        Checks.checkNotNullParameter(d, "d");
    }

    @Override
    public final void onSuccess(Object o) {
        Email t = (Email) o;
        Checks.checkNotNullParameter(t, "t");
        ReplyActivity activity = this.activity;
        activity.detailEmail = t;

        activity.loadDetail();
        this.activity.onDetailEmailLoaded();
    }
}
