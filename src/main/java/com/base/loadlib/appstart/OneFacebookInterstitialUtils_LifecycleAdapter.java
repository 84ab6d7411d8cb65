package com.base.loadlib.appstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.s_2;

/**
 * Routes lifecycle events to the matching annotated method of the receiver. Each event calls at
 * most one method and then returns.
 */
public class OneFacebookInterstitialUtils_LifecycleAdapter implements l_2 {
    public final OneFacebookInterstitialUtils mReceiver;

    public OneFacebookInterstitialUtils_LifecycleAdapter(OneFacebookInterstitialUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(s_2 owner, Lifecycle.Event event, boolean onAny, a0_2 logger) {
        boolean hasLogger = logger != null;
        // ON_ANY calls are ignored. Events with no branch below, such as ON_START and ON_STOP,
        // also do nothing.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, the method runs only if logger.a returns true for its name, so these
            // strings must match the method names.
            if (!hasLogger || logger.a("onAdCreate")) {
                mReceiver.onAdCreate();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.a("onAdPause")) {
                mReceiver.onAdPause();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.a("onAdResume")) {
                mReceiver.onAdResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.a("onAdDestroy")) {
                mReceiver.onAdDestroy();
            }
            return;
        }
    }
}
