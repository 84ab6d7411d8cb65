/*
 * Forwards lifecycle events to the four annotated handlers of OnePublisherNativeAdUtils:
 * ON_CREATE, ON_PAUSE, ON_RESUME and ON_DESTROY each map to one method, and every other event is
 * ignored.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Maps each lifecycle event to at most one call on the receiver.
 */
public class OnePublisherNativeAdUtils_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The observer whose handlers this adapter calls.
     */
    public final OnePublisherNativeAdUtils mReceiver;

    public OnePublisherNativeAdUtils_LifecycleAdapter(OnePublisherNativeAdUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        // When a logger is given, each handler runs only if the logger approves the call; without
        // one, it always runs.
        boolean hasLogger = logger != null;
        // The ON_ANY pass does nothing, because the receiver has no handler for every event.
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
