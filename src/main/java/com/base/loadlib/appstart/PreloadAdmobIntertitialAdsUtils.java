/*
 * Keeps one shared interstitial ad that is preloaded, shown only when a time-and-count gate allows
 * it, and reloaded after each close. getInstance hands out the single instance, and init must run
 * while online to build the ad from the first configured unit id and start its first load; until
 * then showInterstitialAds finds nothing to show. The callback given to showInterstitialAds is
 * called right away whenever no ad is shown, or later from the ad's close event when one is shown.
 * The pause and resume handlers switch showing off and on.
 */
package com.base.loadlib.appstart;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class PreloadAdmobIntertitialAdsUtils {
    private PublisherInterstitialAd interstitialAd;
    /**
     * Advanced by isAllowShowAdsInapp on each allowed show and tested against the configured count
     * with a modulo.
     */
    public static int countShowInapp;
    /**
     * Milliseconds since the epoch of the last show; starting at 0 lets the interval check pass on
     * the first call.
     */
    private static long lastTimeShowAds = 0;
    private OnAdsPopupListenner onAdsClose;
    /**
     * Limits the error-code-3 reload to one attempt; cleared again each time an ad is shown.
     */
    private boolean isReloadAds = false;
    /**
     * False between ON_PAUSE and ON_RESUME, so no ad is shown while paused.
     */
    private boolean isShowAds = true;
    private static PreloadAdmobIntertitialAdsUtils instance;

    private boolean canShowIntertitialAd() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    private boolean isAllowShowAdsInapp() {
        // The configured delay is in seconds, so a delay of 30 means more than 30000 ms must have
        // passed since the last show.
        boolean interval = System.currentTimeMillis() - lastTimeShowAds > AdsTestUtils.getAdstime_delay(AppContext.get().getContext()) * 1000;
        boolean count = (countShowInapp % AdsTestUtils.getCount_preview_back(AppContext.get().getContext())) == 0;
        // Stamping the time and advancing the counter happen only on success, and they happen
        // before the caller checks whether an ad is loaded, so the slot is used even when nothing
        // is shown.
        if (count && interval) {
            lastTimeShowAds =System.currentTimeMillis();
            countShowInapp++;
            return true;
        }
        return false;
    }

    public static PreloadAdmobIntertitialAdsUtils getInstance() {
        if (instance == null) {
            instance = new PreloadAdmobIntertitialAdsUtils();
        }
        return instance;
    }

    public void init() {
        // Offline, interstitialAd stays null, so later loads do nothing and every show request
        // falls through to the callback.
        if (!NetworkUtil.isNetworkConnect(AppContext.get().getContext())) {
            return;
        }
        interstitialAd = new PublisherInterstitialAd(AppContext.get().getContext());
        interstitialAd.setAdUnitId(AdsTestUtils.getPopInAppAds(AppContext.get().getContext())[0]);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdsTestUtils.logs("PreAdmob", "onAdClicked");
                AdsTestUtils.updateClickAds(AppContext.get().getContext());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (onAdsClose != null) {
                    onAdsClose.onAdsClose();
                }
                // Requests the next ad at once so a later show finds one ready.
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A load that fails with error code 3 is retried once; any other error leaves the
                // ad unloaded until the next close or show attempt.
                if (!isReloadAds && adError.getCode() == 3) {
                    isReloadAds = true;
                    loadInterstitialAd();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        // Skips the request while a load is in flight or an ad is already waiting, which keeps
        // repeated calls from stacking loads.
        if (interstitialAd != null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(AdsTestUtils.getDefaultPublisherAdRequest(AppContext.get().getContext()));
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        isShowAds= false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        isShowAds = true;
    }

    public void showInterstitialAds(final Activity activity, final OnAdsPopupListenner onAdsClose) {
        if (activity != null && isShowAds && isAllowShowAdsInapp()) {
            if (canShowIntertitialAd() && isShowAds) {
                this.onAdsClose = onAdsClose;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the retry guard so a failed load after this show may retry once
                        // again.
                        isReloadAds =false;
                        interstitialAd.show();
                        lastTimeShowAds = System.currentTimeMillis();
                    }
                });

            } else {
                // The gate passed but no ad is ready, so a load is requested for next time and the
                // caller continues at once.
                loadInterstitialAd();
                onAdsClose.onAdsClose();
            }
        } else {
            onAdsClose.onAdsClose();
        }
    }
}
