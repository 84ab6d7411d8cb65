package com.base.loadlib.appstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.j_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.w_2;

/**
 * Forwards only the pause and resume events to the receiver. Any other event, and any call with
 * onAny set, does nothing.
 */
public class PreloadBannerAdsUtils_3_4_LifecycleAdapter implements j_2 {

    public final PreloadBannerAdsUtils_3_4 mReceiver;

    public PreloadBannerAdsUtils_3_4_LifecycleAdapter(PreloadBannerAdsUtils_3_4 receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(p_2 owner, Lifecycle.Event event, boolean onAny,
            w_2 logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            // With a logger present, the receiver is called only when logger.a returns true for
            // this method name.
            if (!hasLogger || logger.a("onAdPause", 1)) {
                mReceiver.onAdPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.a("onAdResume", 1)) {
                mReceiver.onAdResume();
            }
            return;
        }
    }
}
