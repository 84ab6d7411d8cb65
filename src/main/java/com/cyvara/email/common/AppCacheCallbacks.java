/*
 * Serves two callback roles in one class: as an RxJava ObservableOnSubscribe it fails each
 * subscriber with a sign-in error, and as a cache listener it forwards the in-app-open flag to
 * BaseApplication.
 */
package com.cyvara.email.common;

import com.base.loadlib.appstart.appsopenads.MyLoadCacheListenner;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class AppCacheCallbacks implements ObservableOnSubscribe, MyLoadCacheListenner {
    /**
     * RxRetryAfterReSigningInHandler wraps this instance in Observable.create to end retrying with
     * an error.
     */
    public static final AppCacheCallbacks emptyInstance = new AppCacheCallbacks();
    public static final AppCacheCallbacks fallbackInstance = new AppCacheCallbacks();

    @Override
    public final void checkToShowPopInAppOpen(boolean inAppOpen) {
        BaseApplication.onAdsStateChanged(inAppOpen);
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        RxRetryAfterReSigningInHandler.emitSignInError(emitter);
    }
}
