/*
 * Forwards only ON_DESTROY to OneRewardAdsUtils.onAdDestroy; the ON_ANY pass and every other event
 * are ignored.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OneRewardAdsUtils_LifecycleAdapter implements GeneratedAdapter {

    /**
     * The reward-ads object whose destroy handler is called.
     */
    public final OneRewardAdsUtils mReceiver;

    public OneRewardAdsUtils_LifecycleAdapter(OneRewardAdsUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger present, onAdDestroy runs only when approveCall allows it.
            if (!hasLogger || logger.approveCall("onAdDestroy", 1)) {
                mReceiver.onAdDestroy();
            }
            return;
        }
    }
}
