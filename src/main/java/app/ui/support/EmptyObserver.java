package app.ui.support;

/**
 * Subscription, items, errors and completion are all ignored.
 */
public final class EmptyObserver implements ea.p_2<Object> {
    @Override
    public void onSubscribe(io.reactivex.disposables.b_2 d) {

    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
