/*
 * Reports the result of masking a single email to an optional callback. The Disposable is kept in
 * the client's shared collection. Each value passes the email to onSuccess, and an error passes
 * the email with the message to onFailure.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Email;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class MaskMessageObserver implements Observer {
    public final MailManager client;
    public final ApiCallback callback;
    public final Email email;

    public MaskMessageObserver(MailManager androidEmailClient, ApiCallback apiCallback, Email email) {
        this.client = androidEmailClient;
        this.callback = apiCallback;
        this.email = email;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            Email email = this.email;
            apiCallback.onFailure(email, "Error when mask message :" + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.client.disposables.add(d);
    }

    @Override
    public void onNext(Object obj) {
        // A non-Boolean value throws here; the Boolean itself is not checked, so false also
        // reports success.
        Boolean bool = (Boolean) obj;
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            Email email = this.email;
            apiCallback.onSuccess(email);
        }
    }
}
