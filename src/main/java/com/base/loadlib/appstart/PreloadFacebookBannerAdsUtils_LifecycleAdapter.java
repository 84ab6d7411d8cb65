/*
 * Routes lifecycle events to the Audience Network banner helper, sending ON_DESTROY, ON_PAUSE and
 * ON_RESUME to its three logging handlers and ignoring the other events.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;

public class PreloadFacebookBannerAdsUtils_LifecycleAdapter implements GeneratedAdapter {
    public final PreloadFacebookBannerAdsUtils mReceiver;

    public PreloadFacebookBannerAdsUtils_LifecycleAdapter(PreloadFacebookBannerAdsUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handler, so onAny dispatches are skipped.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // When a logger is present, each handler name is approved once per dispatch, so
                // the same handler does not run twice for one event.
                if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                    this.mReceiver.onDestroy();
                }

            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("onAdPause", 1)) {
                    this.mReceiver.onAdPause();
                }

            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("onAdResume", 1)) {
                    this.mReceiver.onAdResume();
                }

            }
        }
    }
}
