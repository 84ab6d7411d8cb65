package com.cyvara.email.common;

import com.base.loadlib.appstart.appsopenads.MyLoadCacheListenner;

import ea.m_2;
import ea.n_2;

/**
 * Both instances behave the same. Used as an emission source, each one fails every subscriber with
 * the sign-in error.
 */
public final class AppCacheCallbacks implements n_2, MyLoadCacheListenner {
    public static final AppCacheCallbacks emptyInstance = new AppCacheCallbacks();
    public static final AppCacheCallbacks fallbackInstance = new AppCacheCallbacks();

    @Override
    public final void checkToShowPopInAppOpen(boolean inAppOpen) {
        BaseApplication.onAdsStateChanged(inAppOpen);
    }

    @Override
    public final void f(m_2 emitter) {
        RxRetryAfterReSigningInHandler.emitSignInError(emitter);
    }
}
