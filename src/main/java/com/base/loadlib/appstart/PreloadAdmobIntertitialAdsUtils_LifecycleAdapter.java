/*
 * Routes lifecycle events to a PreloadAdmobIntertitialAdsUtils: ON_PAUSE calls its onAdPause and
 * ON_RESUME calls its onAdResume, and every other event does nothing.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PreloadAdmobIntertitialAdsUtils_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The instance whose pause and resume handlers receive the events.
     */
    public final PreloadAdmobIntertitialAdsUtils mReceiver;

    public PreloadAdmobIntertitialAdsUtils_LifecycleAdapter(PreloadAdmobIntertitialAdsUtils receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls made for the any-event case are dropped, since the receiver has only pause and
        // resume handlers.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            // With a logger present, the receiver is called only when logger.approveCall returns true for
            // this method name.
            if (!hasLogger || logger.approveCall("onAdPause", 1)) {
                mReceiver.onAdPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Uses the same logger approval rule as the pause branch.
            if (!hasLogger || logger.approveCall("onAdResume", 1)) {
                mReceiver.onAdResume();
            }
            return;
        }
    }
}
