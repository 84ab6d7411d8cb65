// Stand-in for the Calldorado SDK (not served by any registry): the SDK's DFP native ad loader
// (obfuscated name as shipped). The stand-in requests no ad; it holds the state the app's
// NativeAdLoadedListener fills in when an ad arrives.
package com.calldorado.ad.providers.dfp;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.calldorado.ad.data_models.AdProfileModel;

public class sA {
    /** Told once an ad is loaded. */
    public interface Listener {
        void a();
    }

    /** Log tag. */
    public final String j = "DFPNativeLoader";
    public final Context FvG_3;
    public final AdProfileModel jQ;
    /** Height setting of the ad view. */
    public final String m;
    public final Listener dt9_2;
    /** The built ad view. */
    public View k;
    /** The view shown for this loader. */
    public View d;
    /** True once an ad is loaded. */
    public boolean Gzm_2;

    public sA(Context context, AdProfileModel adProfileModel, String heightSetting, Listener listener) {
        this.FvG_3 = context;
        this.jQ = adProfileModel;
        this.m = heightSetting;
        this.dt9_2 = listener;
    }

    /** Reports an ad event of a provider for an ad unit and zone. */
    public void sA(Context context, AdProfileModel adProfileModel, String event, String provider, String adUnitId, String zone) {
        Log.d(j, event + " " + provider + " " + adUnitId + " " + zone);
    }

    public void e(String message) {
        Log.d(j, message);
    }
}
