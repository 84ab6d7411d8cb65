/*
 * Loads a single Audience Network interstitial and shows it on request, using the host lifecycle
 * to block showing while the screen is in the background. The constructor registers the instance
 * as a lifecycle observer, so pause and resume toggle isAppInBackground and destroy releases the
 * ad. loadFacebookOnly starts the load at the first id, and each error 1001 moves the load to the
 * next id until the array runs out. showFacebookAd stores the listener, then either shows the
 * loaded ad or reports onAdsClose at once. The displayed and dismissed callbacks read that stored
 * listener, so it must be set through showFacebookAd before the ad appears.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppOpenManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class OneFacebookInterstitialUtils implements LifecycleObserver, InterstitialAdListener {

    /**
     * True from ON_PAUSE until ON_RESUME and after ON_DESTROY; while it is true, showFacebookAd
     * returns without showing anything or calling the listener.
     */
    private boolean isAppInBackground = false;

    private Activity mActivity;
    /**
     * Replaced on each showFacebookAd call and read later by the displayed and dismissed
     * callbacks.
     */
    private OnAdsPopupListenner mListener;

    public static long lastTimeShownAd = 0;
    private String TAG = "OneFBInter ";

    public OneFacebookInterstitialUtils(Activity activity, Lifecycle lifCyc) {
        this.mActivity = activity;
        // Appends the activity's simple class name, so log lines show which screen they came from.
        this.TAG = TAG + activity.getClass().getSimpleName();
        // Per the AndroidX lifecycle rules, an observer added late is brought up to the owner's
        // current state, so onAdCreate can run during this call.
        lifCyc.addObserver(this);
    }

    private InterstitialAd interstitialAd;


    /**
     * countReLoad is the index into ad_ids, and every guard below returns with no callback. For
     * example, with ids {a, b}, a 1001 error on a reloads with index 1 (b); a 1001 error on b
     * calls again with index 2, which the length check stops.
     */
    private void loadFacebookAd(Context context, String[] ad_ids, int countReLoad) {

        if (context == null) return;
        if (ad_ids == null || ad_ids.length == 0) return;
        if (countReLoad >= ad_ids.length) return;

        if (!NetworkUtil.isNetworkConnect(mActivity)) return;
        // An ad that is already loaded is kept rather than replaced, so repeated load calls leave
        // the ready ad in place.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) return;

        // Releases the previous ad object, whether it failed or was already shown, before creating
        // one for this index.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(context, ad_ids[countReLoad]);


        AdSettings.addTestDevice("76305b70-480d-40bb-b04b-cbc88a6e9be2");

        // Captures context, ad_ids and countReLoad, so the retry in onError continues from this
        // index.
        InterstitialAdListener mInterstitialListener = new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
                AdsTestUtils.logs(TAG, "onAdClicked");
                AdsTestUtils.updateClickAds(context);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error code 1001, fall back to the next ad id
                if (adError.getErrorCode() == 1001) {
                    // Any other error code ends the chain, and no listener is told.
                    loadFacebookAd(context, ad_ids, countReLoad + 1);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (mListener != null) mListener.onAdsClose();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (mListener != null) mListener.onAdOpened();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(mInterstitialListener)
                .build());


    }


    /**
     * These mirror the inner listener in loadFacebookAd, which is the object actually passed to
     * loadAd.
     */
    @Override
    public void onAdClicked(Ad ad) {
        AdsTestUtils.logs(TAG, "onAdClicked Ex");
        AdsTestUtils.updateClickAds(mActivity);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (mListener != null) mListener.onAdsClose();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (mListener != null) mListener.onAdOpened();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAdCreate() {
        AdsTestUtils.logs(TAG, "onAdCreate");
        isAppInBackground = false;
        // Clears the interstitial-showing flag held by AppOpenManager, so each newly created
        // screen starts with it off.
        AppOpenManager.setIsIntertialAdsShowing(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        AdsTestUtils.logs(TAG, "onAdPause");
        isAppInBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        AdsTestUtils.logs(TAG, "onAdResume");
        isAppInBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAdDestroy() {
        AdsTestUtils.logs(TAG, "onAdDestroy");
        // Setting the background flag here makes any later showFacebookAd call on this instance
        // return immediately.
        isAppInBackground = true;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * If the app is in the background, the listener is stored but not called. If no ad is loaded,
     * onAdsClose fires right away so the caller can continue; otherwise it fires later, from the
     * dismissed callback.
     */
    public synchronized void showFacebookAd(OnAdsPopupListenner mListener) {
        this.mListener = mListener;
        if (isAppInBackground) return;

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            if (mListener != null) mListener.onAdsClose();
        }
    }

    private static OneFacebookInterstitialUtils instances = null;

    /**
     * Starts the id chain at index 0.
     */
    public void loadFacebookOnly(Context context, String[] native_ad_ids) {
        loadFacebookAd(context, native_ad_ids, 0);
    }
}
