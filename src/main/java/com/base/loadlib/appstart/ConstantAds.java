/*
 * Static holders, shared across screens, for preloaded ad objects, cached ad views and display
 * counters. destroyAds clears all of them.
 */
package com.base.loadlib.appstart;

import android.view.View;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

public class ConstantAds {
    //MAX_COUNT SHOW ADS
    public static int countDiscard = 0;

    //MAX COUNT SHOW
    public static int countSaveCamera;
    public static int countEditor;
    public static int countPreviewPhoto;

    //CACHE
    public static View NATIVE_CACHE_1 = null;
    public static View NATIVE_CACHE_2 = null;

    public static View BANNER_FACEBOOK_CACHE = null;

    public static InterstitialAd INTERSTITIAL_FACEBOOK_AD;

    //INSTANCE
    public static com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, unifiedNativeAd2;

    public static NativeAd nativeAd, nativeAd2;

    public static AdView adViewFb;
    public static InterstitialAd intertialFANInApp;

    public static AdManagerInterstitialAd interstitialAdmobAd;

    public static AdManagerAdView publisherAdView;

    /**
     * Resets the three display counters and leaves countDiscard as it is.
     */
    public static void resetAllCount() {
        countSaveCamera = 0;
        countEditor = 0;
        countPreviewPhoto = 0;
    }

    /**
     * Plain references are simply nulled. publisherAdView, intertialFANInApp and adViewFb get
     * destroy() first, since they hold ad SDK resources. INTERSTITIAL_FACEBOOK_AD and the native
     * ads are only dropped.
     */
    public static void destroyAds() {
        INTERSTITIAL_FACEBOOK_AD = null;
        BANNER_FACEBOOK_CACHE = null;
        NATIVE_CACHE_1 = null;
        NATIVE_CACHE_2 = null;
        unifiedNativeAd = null;
        unifiedNativeAd2 = null;
        nativeAd = null;
        nativeAd2 = null;
        countDiscard = 0;

        if (publisherAdView != null) {
            publisherAdView.destroy();
            publisherAdView = null;
        }

        if (intertialFANInApp != null) {
            intertialFANInApp.destroy();
            intertialFANInApp = null;
        }

        if (adViewFb != null) {
            adViewFb.destroy();
            adViewFb = null;
        }

        // This ad has no destroy call; the reference is just released.
        interstitialAdmobAd = null;

        //RESET MAX COUNT
        resetAllCount();
    }
}
