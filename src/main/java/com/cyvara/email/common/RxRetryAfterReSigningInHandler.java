/*
 * Decides for each error from a retry stream whether to retry. The first error starts a new
 * sign-in with the current account, and later errors produce an observable that fails with a
 * sign-in error. The count lives on the shared RxRetryAfterReSigningIn, so the limit covers every
 * error in that stream. The class also holds the error-emitting helper that AppCacheCallbacks
 * calls.
 */
package com.cyvara.email.common;

import com.cyvara.email.data.local.account.AccountManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class RxRetryAfterReSigningInHandler implements Function<Throwable, ObservableSource<?>> {

    public final RxRetryAfterReSigningIn retry;

    public RxRetryAfterReSigningInHandler(RxRetryAfterReSigningIn retry) {
      this.retry = retry;
    }

    // signs in again once; after that the stream fails through AppCacheCallbacks.emptyInstance
    @Override
    public ObservableSource<?> apply(Throwable throwable) throws Exception {
      // The counter is never reset, so an RxRetryAfterReSigningIn instance that is used again
      // starts at 1 and goes straight to the failing branch.
      if (this.retry.count == 0) {
        this.retry.count++;
        return AccountManager.INSTANCE.retrySignInWithCurrentAccountObservable();
      } else {
        return Observable.create(AppCacheCallbacks.emptyInstance);
      }
    }

    public static void emitSignInError(ObservableEmitter emitter) {
      try {
        signInError(emitter);
      } catch (Throwable throwable) {
        // rethrow never returns normally; the throw keyword only lets the method compile without a
        // return path.
        throw rethrow(throwable);
      }
    }

    private static void signInError(ObservableEmitter emitter) throws Exception {
      emitter.onError(new Throwable("Error occurs after trying to sign in"));
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
