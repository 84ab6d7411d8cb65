package app.mail.sync;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Drops completion, errors and values. A non-Boolean value throws in onNext.
 */
public final class DiscardResultObserverAlt implements Observer {
    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
