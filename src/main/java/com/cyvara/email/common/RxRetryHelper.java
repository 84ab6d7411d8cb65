/*
 * Wraps a source in retryWhen so that each error is handed to a new RxRetryAfterReSigningIn, which
 * decides whether to resubscribe.
 */
package com.cyvara.email.common;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableRetryWhen;

public final class RxRetryHelper {

    public static Observable retryAfterReSigningIn(Observable source) {
        RxRetryAfterReSigningIn retry = new RxRetryAfterReSigningIn();
        return new ObservableRetryWhen(source, retry);
    }
}
