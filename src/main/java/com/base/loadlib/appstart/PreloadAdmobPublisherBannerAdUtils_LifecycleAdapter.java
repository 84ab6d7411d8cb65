package com.base.loadlib.appstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.s_2;

public class PreloadAdmobPublisherBannerAdUtils_LifecycleAdapter implements l_2 {
    public final PreloadAdmobPublisherBannerAdUtils mReceiver;

    public PreloadAdmobPublisherBannerAdUtils_LifecycleAdapter(PreloadAdmobPublisherBannerAdUtils receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(s_2 owner, Lifecycle.Event event, boolean onAny, a0_2 logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.a("onAdPause")) {
                    this.mReceiver.onAdPause();
                }

            } else if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.a("onAdResume")) {
                    this.mReceiver.onAdResume();
                }

            }
        }
    }
}
