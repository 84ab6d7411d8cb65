/*
 * Observer that ignores every signal; its only effect is the cast in onNext, which throws
 * ClassCastException for a non-Boolean value.
 */
package app.mail.sync;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class DiscardResultObserver implements Observer {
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
