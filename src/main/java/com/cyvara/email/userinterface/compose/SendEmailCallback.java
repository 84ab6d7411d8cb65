/*
 * Reports the outcome of sending a mail on a compose screen. Each outcome shows a system
 * notification, shows a toast with the same string resource, and logs a named event through the
 * activity.
 */
package com.cyvara.email.userinterface.compose;

import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.services.EmailService;

import app.mail.callback.ApiCallback;

public final class SendEmailCallback extends ApiCallback<Boolean> {
    public final ComposeMailActivity activity;

    public SendEmailCallback(ComposeMailActivity composeMailActivity) {
        this.activity = composeMailActivity;
    }

    @Override // ApiCallback
    public void onFailure(String str) {
        // The notification uses the application context so it does not depend on the activity. The
        // toast and event still go through the stored activity.
        BaseApplication baseApplication = BaseApplication.getInstance();
        String string = BaseApplication.getInstance().getString(R.string.sent_mail_error);
        EmailService.NotificationHelper.showNotification(baseApplication, string);
        this.activity.showToastRes(R.string.sent_mail_error);
        this.activity.logEvent("sendMailFailed");
    }

    @Override // ApiCallback
    public void onSuccess(Boolean obj) {
        // The Boolean value is not checked: any success call, even with false, is reported as
        // sent.
        Boolean result = (Boolean) obj;
        BaseApplication baseApplication = BaseApplication.getInstance();
        String string = BaseApplication.getInstance().getString(R.string.msg_sent_email_success);
        EmailService.NotificationHelper.showNotification(baseApplication, string);
        this.activity.showToastRes(R.string.msg_sent_email_success);
        this.activity.logEvent("sendMailSuccess");
    }
}
