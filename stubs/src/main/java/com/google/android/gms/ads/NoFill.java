// Stand-in for Google Mobile Ads SDK (no served version fits: the code needs the 19.7-19.8 API): loads no ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** How every request of this stand-in ends: "no fill", told on the main thread as the SDK does. */
public final class NoFill {
    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", AdError.UNDEFINED_DOMAIN);
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
