/*
 * Reports a send result to a required callback. Any emitted value becomes onSuccess(TRUE). An
 * error becomes onFailure with the error message, followed by an outbox error notification for the
 * current account when no network is available.
 */
package app.mail.sync;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.common.COMPOSE_FROM;
import com.cyvara.email.data.entity.EmailSend;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.services.notifynewemail.NewMailNotifier;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.ui.support.NetworkUtils;

public final class SendMailObserver implements Observer {
    public final int composeFrom;
    /**
     * Called without a null check in both onNext and onError, so it must not be null.
     */
    public final ApiCallback callback;

    public SendMailObserver(int composeFrom, ApiCallback apiCallback) {
        this.composeFrom = composeFrom;
        this.callback = apiCallback;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        EmailSend emailSend = new EmailSend();
        // A composeFrom equal to MAIL_DETAIL's type picks TIME_SEND_DETAIL; every other value
        // picks TIME_SEND_DEFAULT.
        if (this.composeFrom == COMPOSE_FROM.MAIL_DETAIL.getType()) {
            emailSend.timeSend = helper.ViewUtils.TIME_SEND_DETAIL;
        } else {
            emailSend.timeSend = helper.ViewUtils.TIME_SEND_DEFAULT;
        }
        emailSend.isSuccess = false;

        this.callback.onFailure("Send mail error : " + e.getMessage());

        // The callback has already run at this point. The notification is added only when no
        // network is available, and its text is the offline status label.
        if (!NetworkUtils.isNetworkAvailable()) {
            // Show notify error when disconnect internet
            NewMailNotifier.INSTANCE.showOutboxErrorNotification(AppContext.get().getContext(),
                    AccountManager.INSTANCE.getCurrentAccount(),
                    AppContext.get().getContext().getString(R.string.lbl_app_status_connection_offline));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object obj) {
        Boolean bool = (Boolean) obj;

        EmailSend emailSend = new EmailSend();
        if (this.composeFrom == COMPOSE_FROM.MAIL_DETAIL.getType()) {
            emailSend.timeSend = helper.ViewUtils.TIME_SEND_DETAIL;
        } else {
            emailSend.timeSend = helper.ViewUtils.TIME_SEND_DEFAULT;
        }
        emailSend.isSuccess = true;

        // TRUE is reported whatever Boolean was emitted; a non-Boolean value throws at the cast
        // above.
        this.callback.onSuccess(Boolean.TRUE);
    }
}
