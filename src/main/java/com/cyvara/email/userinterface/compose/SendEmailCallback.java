package com.cyvara.email.userinterface.compose;

import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.services.EmailService;

import callback.ResultCallback;

/**
 * Reports a send result to the user as both a system notification and a toast, and records a
 * tracking event.
 */
public final class SendEmailCallback extends ResultCallback {
    public final ComposeMailActivity activity;

    public SendEmailCallback(ComposeMailActivity composeMailActivity) {
        this.activity = composeMailActivity;
    }

    @Override // callback.ResultCallback
    public void onFailure(String str) {
        BaseApplication baseApplication = BaseApplication.getInstance();
        String string = BaseApplication.getInstance().getString(R.string.sent_mail_error);
        EmailService.showNotification(baseApplication, string);
        this.activity.showToast(R.string.sent_mail_error);
        this.activity.trackEvent("sendMailFailed");
    }

    @Override // callback.ResultCallback
    public void onSuccess(Object obj) {
        // A non-Boolean result throws ClassCastException. The Boolean's value does not change the
        // message.
        Boolean result = (Boolean) obj;
        BaseApplication baseApplication = BaseApplication.getInstance();
        String string = BaseApplication.getInstance().getString(R.string.msg_sent_email_success);
        EmailService.showNotification(baseApplication, string);
        this.activity.showToast(R.string.msg_sent_email_success);
        this.activity.trackEvent("sendMailSuccess");
    }
}
