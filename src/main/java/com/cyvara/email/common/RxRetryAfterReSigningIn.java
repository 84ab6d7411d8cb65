package com.cyvara.email.common;

import ea.l_2;

import ha.h_2;

/**
 * count lives on this instance, so all errors it handles share a single re-sign-in attempt.
 */
public class RxRetryAfterReSigningIn implements h_2<l_2<? extends Throwable>, l_2<?>>{

    int count = 0;

    @Override
    public l_2<?> apply(l_2<? extends Throwable> attempts){
        return attempts
            .f(new RxRetryAfterReSigningInHandler(this));
    }
}
