/*
 * Loads a Google Ad Manager banner into a container supplied by the host activity, and keeps the
 * banner view in step with the host's lifecycle. The constructor registers the object as a
 * lifecycle observer. One of three init methods then records the container and returns early when
 * the activity or container is null or AdsTestUtils reports an in-app purchase. Otherwise it
 * initializes MobileAds and calls loadBanner with an adaptive, fixed BANNER or MEDIUM_RECTANGLE
 * size. loadBanner replaces any previous view and attaches the new one to the container only once
 * it has loaded, and the pause, resume and destroy handlers act on whichever view was created
 * last.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.cyvara.email.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class OnePublisherBannerAdUtils implements LifecycleObserver {
    private String TAG = "OnePublisherBanner ";
    private Activity activity;
    private ViewGroup frameLayoutAds;
    private AdManagerAdView publisherAdView;

    public OnePublisherBannerAdUtils(Activity activity,
                                     Lifecycle lifecycle) {
        this.activity = activity;
        // Appending the host's simple class name lets log lines from several hosts be told apart.
        TAG += activity.getClass().getSimpleName();
        lifecycle.addObserver(this);
    }

    /**
     * Adaptive banner sizes take a width in dp, so the display width in pixels is divided by the
     * density and truncated; for example 1080 px at density 2.625 gives 411 dp.
     */
    @NonNull
    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Returns silently when any argument is null or a purchase is recorded. Only one view is kept
     * in publisherAdView, so the previous one is destroyed before being replaced; the container
     * keeps its old content until the new view reports onAdLoaded.
     */
    private void loadBanner(Activity activity, ViewGroup adContainerView, String idAds, AdSize adSize) {
        if (activity == null || adContainerView == null || idAds == null) return;
        if (AdsTestUtils.isInAppPurchase(activity)) return;
        AdsTestUtils.logs("loadBanner");
        if (publisherAdView != null) publisherAdView.destroy();
        publisherAdView = new AdManagerAdView(activity);
        publisherAdView.setAdUnitId(idAds);

        publisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                AdsTestUtils.logs(TAG, "onAdFailedToLoad " + adError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing the container first leaves it holding only this banner, even when a
                // load is repeated.
                adContainerView.removeAllViews();
                adContainerView.addView(publisherAdView);
                AdsTestUtils.logs(TAG, "onAdLoaded " + idAds);
            }
        });
        publisherAdView.setBackgroundResource(R.drawable.bg_banner_ads);
        publisherAdView.setAdSizes(adSize);
        // Without a network the view is configured but never requested or added to the container,
        // and nothing here retries later.
        if (!NetworkUtil.isNetworkConnect(activity)) return;
        if (!publisherAdView.isLoading()) {
            AdManagerAdRequest adRequest = AdsTestUtils.getDefaultAdManagerAdRequest(activity);

            publisherAdView.loadAd(adRequest);
        }
    }

    public void initAdaptiveBanner(ViewGroup frameLayoutAds, String idAds) {
        this.frameLayoutAds = frameLayoutAds;
        if (activity == null) return;
        if (frameLayoutAds == null) {
            return;
        }
        if (AdsTestUtils.isInAppPurchase(activity)) return;
        // Setting even an empty listener makes the container clickable, so taps on it are consumed
        // by the container itself.
        this.frameLayoutAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        MobileAds.initialize(activity);
        AdSize adSize = getAdSize();
        loadBanner(activity, frameLayoutAds, idAds, adSize);
    }

    /**
     * Same steps as initAdaptiveBanner, but requests the fixed AdSize.BANNER size rather than one
     * computed by getAdSize.
     */
    public void initBannerAdaptive(ViewGroup frameLayoutAds, String idAds) {
        this.frameLayoutAds = frameLayoutAds;
        if (activity == null) return;
        if (frameLayoutAds == null) {
            return;
        }
        if (AdsTestUtils.isInAppPurchase(activity)) return;
        this.frameLayoutAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        MobileAds.initialize(activity);
        loadBanner(activity, frameLayoutAds, idAds, AdSize.BANNER);
    }

    /**
     * Requests a MEDIUM_RECTANGLE banner and, unlike the other init methods, leaves the
     * container's click handling unchanged.
     */
    public void initBannerExit(ViewGroup frameLayoutAds, String idAds) {
        this.frameLayoutAds = frameLayoutAds;
        if (activity == null) return;
        if (frameLayoutAds == null) {
            return;
        }
        if (AdsTestUtils.isInAppPurchase(activity)) return;
        MobileAds.initialize(activity);
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        loadBanner(activity, frameLayoutAds, idAds, adSize);
    }

    /**
     * The null check covers hosts where no init method reached loadBanner, so no view was ever
     * created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAdDestroy() {
        AdsTestUtils.logs(TAG, "onAdDestroy");
        if (publisherAdView != null) publisherAdView.destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        AdsTestUtils.logs(TAG, "onAdPause");
        if (publisherAdView != null) publisherAdView.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        AdsTestUtils.logs(TAG, "onAdResume");
        // A purchase made while the host was paused hides the container on return; the banner view
        // itself is still resumed.
        if (frameLayoutAds != null && AdsTestUtils.isInAppPurchase(activity)) {
            frameLayoutAds.setVisibility(View.GONE);
        }
        if (publisherAdView != null) publisherAdView.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAdCreate() {
        AdsTestUtils.logs(TAG, "onAdCreate");
    }
}
