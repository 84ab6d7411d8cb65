/*
 * Stateless singleton that sends events to Firebase Analytics through the context held by
 * AppContext, and passes AdMob revenue values on to AdjustTracking.
 */
package com.base.loadlib.appstart;

import android.os.Bundle;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTracking {

    public static final FirebaseTracking INSTANCE = new FirebaseTracking();

    private FirebaseTracking() {
    }

    public final void logEventFirebase(String eventName) {
        AdsTestUtils.logs("logEvent: " + eventName);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.get().getContext());
        Bundle param = new Bundle();
        // The event is sent with an empty parameter bundle.
        firebaseAnalytics.logEvent(eventName, param);
    }

    public final void sentEventRevenueAdmob(AdValue mAdValue) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.get().getContext());
        if (mAdValue != null) {
            Bundle param = new Bundle();
            param.putString("ad_platform", "ADMOD");
            param.putString("ad_source", "admob");
            // AdValue is in micros, so dividing by one million gives currency units; for example,
            // 2500 micros becomes 0.0025.
            param.putDouble("value", (double) mAdValue.getValueMicros() / 1000000);
            param.putString("currency", mAdValue.getCurrencyCode());
            firebaseAnalytics.logEvent("ad_impression", param);
        }
        // Runs even when mAdValue is null, so AdjustTracking gets null in that case.
        AdjustTracking.INSTANCE.setRevenueAdmobEvent(mAdValue);
    }
}
