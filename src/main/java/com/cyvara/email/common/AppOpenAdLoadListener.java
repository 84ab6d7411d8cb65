/*
 * Bridges two callback styles: as an ObservableOnSubscribe it fails every subscriber with the
 * sign-in error, and as a cache-load listener it forwards the load result to BaseApplication.
 */
package com.cyvara.email.common;

import com.base.loadlib.appstart.appsopenads.MyLoadCacheListenner;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class AppOpenAdLoadListener implements ObservableOnSubscribe, MyLoadCacheListenner {
    /**
     * SignInRetryErrorFunction subscribes to this instance to end a retry with an error.
     */
    public static final AppOpenAdLoadListener errorSource = new AppOpenAdLoadListener(0);
    public static final AppOpenAdLoadListener popSource = new AppOpenAdLoadListener(1);

    /**
     * The kind argument is not stored, so both shared instances behave identically.
     */
    public AppOpenAdLoadListener(int kind) {}

    @Override
    public void subscribe(ObservableEmitter emitter) {
        SignInRetryErrorFunction.emitSignInError(emitter);
    }

    @Override
    public void initLoadPopInApp(boolean isSuccess) {
        BaseApplication.onCacheLoadChanged(isSuccess);
    }
}
