/*
 * Preloads one banner from Google Ad Manager or Facebook Audience Network and later moves it into
 * a caller's container. The flag from the first getInstances call fixes the order: 3 tries Ad
 * Manager first and falls back to walking the Facebook unit list, and 4 walks the Facebook list
 * first and falls to Ad Manager once it runs out on the main thread. Loaded views are kept in the
 * static ConstantAds fields, and isFinishLoadAds says whether a load chain has settled, which
 * showBannerAdsPreload requires before it shows or restarts preloading. Once registered as a
 * lifecycle observer, it pauses and resumes the Ad Manager view.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class PreloadBannerAdsUtils_3_4 implements LifecycleObserver {
    private static PreloadBannerAdsUtils_3_4 instances;
    /**
     * Set only by the first getInstances call; a later call with another flag gets the same
     * instance unchanged.
     */
    private final int flag;
    /**
     * Starts false, so showBannerAdsPreload does nothing until a preload started through
     * initPreloadAds, initAdmob or initFAN has settled.
     */
    private boolean isFinishLoadAds= false;
    private AdSize getAdSize() {
        DisplayMetrics displayMetrics = AppContext.get().getContext().getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts screen width to dp for the adaptive size: 1080 px at density 2.75 gives 392.7,
        // truncated to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AppContext.get().getContext(), adWidth);
    }

    public static PreloadBannerAdsUtils_3_4 getInstances(int flag) {
        if (instances == null) {
            instances = new PreloadBannerAdsUtils_3_4(flag);
        }
        return instances;
    }

    private PreloadBannerAdsUtils_3_4(int f) {
        flag = f;
    }

    /**
     * count indexes the Facebook unit list; each failed unit moves the chain on to the next index.
     */
    private void preLoadBannerFB(final int count) {
        if (count < AdsTestUtils.getBannerFbOtherAds(AppContext.get().getContext()).length
                && !AdsTestUtils.isInAppPurchase(AppContext.get().getContext())) {
            isFinishLoadAds = false;
            final AdView adView = new AdView(AppContext.get().getContext(), AdsTestUtils.getBannerFbOtherAds(AppContext.get().getContext())[count], com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    adView.destroy();

                    // In test mode every error moves on to the next unit; otherwise only NO_FILL
                    // does, and any other error ends the chain with no view.
                    if (AdsTestUtils.isIsAdsTest()) {
                        preLoadBannerFB(count + 1);

                    } else if (adError == AdError.NO_FILL) {
                        preLoadBannerFB(count + 1);

                    } else {
                        isFinishLoadAds = true;
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Keeps the loaded view for showBannerAdsPreload; a later successful load
                    // replaces it.
                    ConstantAds.adViewFb = adView;
                    isFinishLoadAds = true;
                }
                @Override
                public void onAdClicked(Ad ad) {
                    AdsTestUtils.logs("PreBanner", "onAdClicked");
                    AdsTestUtils.updateClickAds(AppContext.get().getContext());
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            // Load a banner ad.
            AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();
            adView.loadAd(loadAdConfig);
        } else {
            // Reached when the unit list is used up or an in-app purchase exists; with flag 4 on
            // the main thread the chain continues with Ad Manager, otherwise it ends.
            if (flag == 4 && AdsTestUtils.runningOnMainThread()){
                initAdmob();
            }else {
                isFinishLoadAds = true;
            }
        }

    }

    public void initAdmob() {

        // Offline counts as settled, so a later showBannerAdsPreload call may start preloading
        // again.
        if (!NetworkUtil.isNetworkConnect(AppContext.get().getContext())) {
            isFinishLoadAds = true;
            return;
        }
        isFinishLoadAds =false;

        final AdManagerAdView publisherAdView = new AdManagerAdView(AppContext.get().getContext());
        publisherAdView.setAdUnitId(AdsTestUtils.getBannerOtherAds(AppContext.get().getContext())[0]);
        publisherAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdsTestUtils.logs("PreBanner", "onAdClicked");
                AdsTestUtils.updateClickAds(AppContext.get().getContext());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // With flag 3, a failed Ad Manager load falls back to the Facebook unit list; with
                // any other flag the chain ends.
                if (flag == 3) {
                    initFAN();
                } else {
                    isFinishLoadAds =true;
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isFinishLoadAds =true;
                ConstantAds.publisherAdView = publisherAdView;
            }
        });
        publisherAdView.setBackgroundResource(R.drawable.bg_banner_ads);
        publisherAdView.setAdSizes(getAdSize());

        if (!publisherAdView.isLoading()) {
            publisherAdView.loadAd(AdsTestUtils.getDefaultAdManagerAdRequest(AppContext.get().getContext()));
        }
    }

    public void initFAN() {
        if (!NetworkUtil.isNetworkConnect(AppContext.get().getContext())) {
            isFinishLoadAds = true;
            return;
        }
        preLoadBannerFB(0);
    }

    public void initPreloadAds() {
        if (AdsTestUtils.isInAppPurchase(AppContext.get().getContext())){
            return;
        }
        // With flag 3, Ad Manager loading starts only on the main thread; off it nothing starts
        // and isFinishLoadAds keeps its value.
        if (flag == 3 && AdsTestUtils.runningOnMainThread()) {
            initAdmob();
        } else if (flag == 4) {
            initFAN();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        if (ConstantAds.publisherAdView != null) {
            ConstantAds.publisherAdView.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        if (ConstantAds.publisherAdView != null) {
            ConstantAds.publisherAdView.resume();
        }
    }

    public void showBannerAdsPreload(final Activity activity, Lifecycle lifecycle, final ViewGroup adContainerView) {
        // Returns without doing anything when inputs are missing, the user has purchased, there is
        // no internet, or a load chain is still running.
        if (adContainerView == null || activity == null || AdsTestUtils.isInAppPurchase(AppContext.get().getContext()) ||
                !NetworkUtil.isConnectInternet(AppContext.get().getContext())|| !isFinishLoadAds)
        {
            return;
        }

        // Preloading restarts only when there is no Ad Manager view and the Facebook view is
        // missing or invalidated; this call then shows nothing.
        if (ConstantAds.publisherAdView == null ) {
            if (ConstantAds.adViewFb == null) {
                initPreloadAds();
                return;
            } else if (ConstantAds.adViewFb.isAdInvalidated()) {
                initPreloadAds();
                return;
            }
        }

        // Registering the observer lets the host's pause and resume reach the Ad Manager view.
        lifecycle.addObserver(this);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Prefers the Ad Manager view and uses the Facebook view only when the former is
                // null.
                View adView = ConstantAds.publisherAdView != null ?ConstantAds.publisherAdView: ConstantAds.adViewFb;

                // A view can have only one parent, so it is detached from the previous container
                // before being added to this one.
                if (adView.getParent()!= null){
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }

                adContainerView.addView(adView);
            }
        });
    }
}
