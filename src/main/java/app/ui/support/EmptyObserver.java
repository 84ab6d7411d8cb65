/*
 * An RxJava Observer that does nothing, so its events, including errors, are simply dropped.
 */
package app.ui.support;

public final class EmptyObserver implements io.reactivex.Observer<Object> {
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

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
