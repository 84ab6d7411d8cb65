/*
 * Serves as the retryWhen handler, mapping each error to either a re-sign-in Observable or a
 * terminal error. The retry count is held on the owning RxRetryAfterReSigningIn, so the decision
 * depends on how many errors that owner has already handled.
 */
package com.cyvara.email.common;

import com.cyvara.email.data.local.account.AccountManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.plugins.RxJavaPlugins;

class SignInRetryErrorFunction implements Function<Throwable, ObservableSource<?>> {

    /**
     * The count is read and incremented here, so the once-only rule covers all errors that reach
     * this owner.
     */
    private final RxRetryAfterReSigningIn owner;

    public SignInRetryErrorFunction(RxRetryAfterReSigningIn owner) {
        this.owner = owner;
    }

    @Override
    public ObservableSource<?> apply(Throwable throwable) {
        // Signs in again once; after that the retry ends with an error
        if (owner.count == 0) {
            owner.count++;
            return AccountManager.INSTANCE.retrySignInWithCurrentAccountObservable();
        }
        // A second error gets a source that subscribes to errorSource, which emits the sign-in
        // error and stops further retries.
        return RxJavaPlugins.onAssembly(new ObservableCreate<>(AppOpenAdLoadListener.errorSource));
    }

    public static void emitSignInError(ObservableEmitter emitter) {
        emitter.onError(new Throwable("Error occurs after trying to sign in"));
    }
}
