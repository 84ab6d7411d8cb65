/*
 * Passes lifecycle events to the OneFacebookBannerUtils methods marked with OnLifecycleEvent, so
 * the lifecycle library can call them without reflection.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OneFacebookBannerUtils_LifecycleAdapter implements GeneratedAdapter {

    public final OneFacebookBannerUtils mReceiver;

    public OneFacebookBannerUtils_LifecycleAdapter(OneFacebookBannerUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No handler is registered for ON_ANY, so the onAny pass does nothing; each specific event
        // is handled on the call where onAny is false.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is given, the handler runs only if the logger approves the call for
            // that method name; with no logger it always runs.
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
