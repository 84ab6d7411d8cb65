package com.applovin.exoplayer2;

import android.util.Log;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Stateless callbacks of the app's Rx chains; kind selects the body.
 */
public final class a0_2 implements Consumer<Object>, ObservableOnSubscribe<Object> {
    /** Error callback of the re-sign-in that EmailWork runs before fetching: the error is logged. */
    public static final a0_2 LOG_SIGN_IN_ERROR = new a0_2(0);
    /** Result of BaseActivity's store-connection check after a reconnect: only logged. */
    public static final a0_2 LOG_STORE_CONNECTED = new a0_2(1);
    /** Source used instead of loading emails when loading is off: an empty list, then completion. */
    public static final a0_2 EMPTY_LIST_SOURCE = new a0_2(2);

    public final int kind;

    public a0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        emitter.onNext(new ArrayList<>());
        emitter.onComplete();
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                Log.w("EmailWork", "signInWithCurrentAccount failed", (Throwable) value);
                return;
            default:
                Log.d("BaseActivity", "checkStoreConnected: " + value);
        }
    }
}
