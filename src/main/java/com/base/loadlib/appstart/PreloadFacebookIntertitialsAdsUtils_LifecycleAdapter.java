/*
 * Routes lifecycle events to the four annotated callbacks of PreloadFacebookIntertitialsAdsUtils.
 * ON_CREATE, ON_PAUSE, ON_RESUME and ON_DESTROY each map to one method, and other events are
 * ignored. When a MethodCallsLogger is given, approveCall is asked first, so a method already run
 * for this event is not called again.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PreloadFacebookIntertitialsAdsUtils_LifecycleAdapter implements GeneratedAdapter {

    public final PreloadFacebookIntertitialsAdsUtils mReceiver;

    public PreloadFacebookIntertitialsAdsUtils_LifecycleAdapter(PreloadFacebookIntertitialsAdsUtils receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handler, so the onAny pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onAdCreate", 1)) {
                mReceiver.onAdCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onAdPause", 1)) {
                mReceiver.onAdPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onAdResume", 1)) {
                mReceiver.onAdResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onAdDestroy", 1)) {
                mReceiver.onAdDestroy();
            }
            return;
        }

    }
}
