package app.mail.sync;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Passes a draft's saved value to callback and its error to errorCallback; either may be null.
 * A non-Boolean value throws in onNext.
 */
public final class DiscardResultObserverAlt implements Observer {
    public final ApiCallback callback;
    public final ApiCallback errorCallback;

    public DiscardResultObserverAlt(ApiCallback callback, ApiCallback errorCallback) {
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (errorCallback != null) {
            errorCallback.onFailure("Save draft error : " + e.getMessage());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object obj) {
        Boolean bool = (Boolean) obj;
        if (callback != null) {
            callback.onSuccess(bool);
        }
    }
}
