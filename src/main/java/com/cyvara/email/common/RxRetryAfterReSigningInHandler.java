package com.cyvara.email.common;

import com.cyvara.email.data.local.account.AccountManager;

import ea.l_2;
import ea.m_2;
import ea.o_2;

import ha.h_2;

/**
 * The first error triggers a re-sign-in. Every later error yields an error with a fixed message.
 */
class RxRetryAfterReSigningInHandler implements h_2<Throwable, o_2<?>> {

    public final RxRetryAfterReSigningIn retry;

    public RxRetryAfterReSigningInHandler(RxRetryAfterReSigningIn retry) {
      this.retry = retry;
    }

    // signs in again once; after that the stream fails through AppCacheCallbacks.emptyInstance
    @Override
    public o_2<?> apply(Throwable throwable) throws Exception {
      if (this.retry.count == 0) {
        this.retry.count++;
        return AccountManager.INSTANCE.retrySignInWithCurrentAccountObservable();
      } else {
        return l_2.b(AppCacheCallbacks.emptyInstance);
      }
    }

    /**
     * Lets the checked Exception from signInError escape without a throws clause, and passes it on
     * unwrapped.
     */
    public static void emitSignInError(m_2 emitter) {
      try {
        signInError(emitter);
      } catch (Throwable throwable) {
        throw rethrow(throwable);
      }
    }

    private static void signInError(m_2 emitter) throws Exception {
      emitter.onError(new Throwable("Error occurs after trying to sign in"));
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable propagates as it is. The return
      // type only allows "throw rethrow(...)".
      throw (T) thrown;
    }
  }
