/*
 * Reports the result of moving one email to an optional callback. The subscription's Disposable is
 * added to the client's shared collection. Each value passes the email to onSuccess, and an error
 * passes the email with its message to onFailure.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.Email;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class MoveMailObserver implements Observer {
    public final MailManager client;
    public final ApiCallback callback;
    public final Email email;

    public MoveMailObserver(MailManager androidEmailClient, ApiCallback apiCallback, Email email) {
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
            apiCallback.onFailure(email, "Error when move mail : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.client.disposables.add(d);
    }

    @Override
    public void onNext(Object obj) {
        // A non-Boolean value throws at this cast; false is not told apart from true, so either
        // reports success.
        Boolean bool = (Boolean) obj;
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            Email email = this.email;
            apiCallback.onSuccess(email);
        }
    }
}
