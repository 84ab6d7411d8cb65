package com.base.loadlib.appstart.appsopenads;

import android.os.Bundle;

import com.base.loadlib.appstart.FirebaseTracking;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics events of the app open flow.
 */
public class MyTracking {

    public static void logEventFirebase(String eventName) {
        FirebaseTracking.INSTANCE.logEventFirebase(eventName);
    }

    /**
     * Logs the event with one "value" parameter, e.g. a load time in milliseconds.
     */
    public static void logEventFirebase(String eventName, String value) {
        AdsTestUtils.logs("logEvent: " + eventName + " = " + value);
        Bundle param = new Bundle();
        param.putString("value", value);
        FirebaseAnalytics.getInstance(AppContext.get().getContext()).logEvent(eventName, param);
    }
}
