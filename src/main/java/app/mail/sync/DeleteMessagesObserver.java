/*
 * Reports the result of deleting a list of emails. The subscription's Disposable goes into the
 * client's shared disposables collection. Each emitted value passes the same list to
 * callback.onSuccess, and an error passes the list with the error message to onFailure. The
 * emitted Boolean's value is not inspected, so any value counts as success, and a non-Boolean
 * value throws in onNext.
 */
package app.mail.sync;

import java.util.List;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class DeleteMessagesObserver implements Observer {
    public final MailManager client;
    public final ApiCallback callback;
    public final List emails;

    public DeleteMessagesObserver(MailManager androidEmailClient, ApiCallback apiCallback, List list) {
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
            apiCallback.onFailure(list, "Error when delete message :" + e.getMessage());
        }
        // Trace line is built but not logged
        Object[] parts = new Object[1];
        parts[0] = e.getMessage();
        if (parts.length != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                Object part = parts[i];
                if (part != null) {
                    builder.append(part.toString());
                    builder.append(" | ");
                }
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Storing the Disposable on the client lets code holding the client dispose this
        // subscription.
        this.client.disposables.add(d);
    }

    @Override
    public void onNext(Object obj) {
        Boolean bool = (Boolean) obj;
        ApiCallback apiCallback = this.callback;
        if (apiCallback != null) {
            apiCallback.onSuccess(this.emails);
        }
    }
}
