// Stand-in for Facebook Audience Network (the served 5.8.0 is not used: the ad flows must run offline): loads no ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** How every load of this stand-in ends: onError(ad, NO_FILL), told on the main thread. */
final class NoFill {
    private NoFill() {
    }

    static void tell(Ad ad, AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
    }
}
