/*
 * Reports the result of sending a mail in two ways at once. A notification is posted through
 * EmailService's notification helper with the application instance, and a toast is shown on the
 * compose activity. Both use the same success or error string resource.
 */
package com.cyvara.email.userinterface.compose;

import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.services.EmailService;
import callback.ApiCallback;

public final class SendMailCallback extends ApiCallback {

    public final ComposeMailActivity activity;

    @Override
    public final void onSuccess(Object obj) {
        // The Boolean payload is not inspected; any success call counts as sent.
        Boolean bool = (Boolean) obj;
        EmailService.NotificationHelper notificationHelper = EmailService.notificationHelper;
        BaseApplication instance1 = BaseApplication.getInstance();
        BaseApplication instance2 = BaseApplication.getInstance();
        String string = instance2.getString(R.string.lbl_sent_email_success);
        notificationHelper.showNotification(instance1, string);
        this.activity.showToastRes(R.string.lbl_sent_email_success);
    }

    @Override
    public final void onFailure(String str) {
        // Failure ignores the error text in str and shows only the generic error string.
        EmailService.NotificationHelper notificationHelper = EmailService.notificationHelper;
        BaseApplication instance1 = BaseApplication.getInstance();
        BaseApplication instance2 = BaseApplication.getInstance();
        String string = instance2.getString(R.string.lbl_sent_mail_error);
        notificationHelper.showNotification(instance1, string);
        this.activity.showToastRes(R.string.lbl_sent_mail_error);
    }

    public SendMailCallback(ComposeMailActivity activity) {
        super();
        this.activity = activity;
    }

}
