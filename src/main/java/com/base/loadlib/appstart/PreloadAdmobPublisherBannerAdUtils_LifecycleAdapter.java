/*
 * Routes lifecycle events to the Google banner helper, sending ON_PAUSE to onAdPause and ON_RESUME
 * to onAdResume and ignoring every other event.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;

public class PreloadAdmobPublisherBannerAdUtils_LifecycleAdapter implements GeneratedAdapter {
    public final PreloadAdmobPublisherBannerAdUtils mReceiver;

    public PreloadAdmobPublisherBannerAdUtils_LifecycleAdapter(PreloadAdmobPublisherBannerAdUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handler, so onAny dispatches do nothing.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                // When a logger is given, it approves each method name only once per dispatch, so
                // a handler is not run twice for one event.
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
