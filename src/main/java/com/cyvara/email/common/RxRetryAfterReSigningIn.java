/*
 * Has the shape of RxJava's retryWhen function: each error in the attempts stream goes to a
 * handler that shares this object's counter.
 */
package com.cyvara.email.common;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RxRetryAfterReSigningIn implements Function<Observable<? extends Throwable>, Observable<?>>{

    int count = 0;

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts){
        return attempts
            .flatMap(new RxRetryAfterReSigningInHandler(this));
    }
}
