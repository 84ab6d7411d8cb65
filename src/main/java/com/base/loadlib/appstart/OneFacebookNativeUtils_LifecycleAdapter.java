/*
 * Routes lifecycle events for OneFacebookNativeUtils to its four annotated handlers with plain
 * method calls. The lifecycle library locates it by the observer's class name plus
 * "_LifecycleAdapter", so renaming either class breaks the match.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;

public class OneFacebookNativeUtils_LifecycleAdapter implements GeneratedAdapter {
    public final OneFacebookNativeUtils mReceiver;

    public OneFacebookNativeUtils_LifecycleAdapter(OneFacebookNativeUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Each event also arrives once with onAny true; returning then stops each handler from
        // running twice.
        if (onAny) {
            return;
        }

        // Events other than the four below, such as ON_START and ON_STOP, fall through with no
        // call.
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, the method runs only if logger.approveCall returns true for its name, so these
            // strings must match the method names.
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
