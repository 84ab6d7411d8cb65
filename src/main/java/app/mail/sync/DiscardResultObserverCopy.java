/*
 * Observer that drops every signal, the same as DiscardResultObserver; onNext only casts the value
 * to Boolean, throwing for any other type.
 */
package app.mail.sync;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class DiscardResultObserverCopy implements Observer {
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
