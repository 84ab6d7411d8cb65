/*
 * List form of the single-email move observer. The Disposable is kept in the client's shared
 * collection. Each value passes the whole list to onSuccess, and an error passes the list with the
 * message to onFailure.
 */
package app.mail.sync;

import java.util.List;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class MoveMessagesObserver implements Observer {
    public final MailManager client;
    public final ApiCallback callback;
    public final List emails;

    public MoveMessagesObserver(MailManager androidEmailClient, ApiCallback apiCallback, List list) {
        this.client = androidEmailClient;
        this.callback = apiCallback;
        this.emails = list;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            List list = this.emails;
            apiCallback.onFailure(list, "Error when move mail : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.client.disposables.add(d);
    }

    @Override
    public void onNext(Object obj) {
        // The cast throws for a non-Boolean value, and the Boolean is not read, so any value
        // reports success for the whole list.
        Boolean bool = (Boolean) obj;
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            apiCallback.onSuccess(this.emails);
        }
    }
}
