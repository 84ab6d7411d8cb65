/*
 * Requests Google native ads through AdLoader, then either shows each loaded ad in a caller's
 * FrameLayout or stores it in the shared ConstantAds slot for later screens. Both init methods go
 * through refreshAd, whose load callback replaces this instance's nativeAd and then acts according
 * to the NativeType. The getNativeView overloads read the shared slots and bind an ad into a
 * freshly inflated NativeAdView with populateUnifiedNativeAdView. The two-argument constructor
 * registers the lifecycle callbacks, which destroy the held ad on ON_DESTROY and hide the recorded
 * container on ON_RESUME once an in-app purchase is reported.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.cyvara.email.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads Google native ads either into a container or into the shared ConstantAds cache. It
 * destroys its own latest ad when the activity is destroyed, unless the cache still holds it.
 */
public class OnePublisherNativeAdUtils implements LifecycleObserver {
    /**
     * Used by onAdResume for the purchase check; only the lifecycle constructor sets it, so it
     * stays null after the no-argument constructor.
     */
    private Activity activity;
    private String TAG = "OnePublisherNative ";
    /**
     * Container recorded by initNativeGoogleAds so onAdResume can hide it later.
     */
    private FrameLayout frameLayoutAds;
    /**
     * Latest ad loaded by this instance; each new load destroys the previous value before
     * replacing it.
     */
    private NativeAd nativeAd;

    public OnePublisherNativeAdUtils(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        // Adds the host's simple class name to the log prefix, e.g. "OnePublisherNative
        // MainActivity".
        this.TAG = TAG + activity.getClass().getSimpleName();
        // Registration makes the ON_CREATE, ON_PAUSE, ON_RESUME and ON_DESTROY handlers below run
        // with the host's lifecycle.
        lifecycle.addObserver(this);
    }

    /**
     * Registers no lifecycle observer, so onAdDestroy never runs on its own for ads loaded through
     * this instance.
     */
    public OnePublisherNativeAdUtils() {
    }


    /**
     * The layout must contain the ids ad_media, ad_headline, ad_body, ad_call_to_action and
     * ad_app_icon, with the headline, body and call-to-action views as TextView and the icon as
     * ImageView, or the casts below fail.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAds, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAds.getHeadline());
        adView.getMediaView().setMediaContent(nativeAds.getMediaContent());

        // A missing body or call-to-action is made INVISIBLE and keeps its space, while a missing
        // icon below is set to GONE and collapses.
        if (nativeAds.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAds.getBody());
        }
        if (nativeAds.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAds.getCallToAction());
        }
        if (nativeAds.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAds.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Attaches the ad only after every asset view has been registered on adView.
        adView.setNativeAd(nativeAds);
        VideoController vc = nativeAds.getMediaContent().getVideoController();
        // Video callbacks are set only when the media content actually has video.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    private void refreshAd(final Activity activity, String id, final FrameLayout frameContainAds, boolean loadNativeAd, boolean loadAdsCache, int layoutId, NativeType nativeType) {
        // With both flags false no request is built at all.
        if (!loadNativeAd && !loadAdsCache) return;
        // Users reported as in-app purchasers never trigger an ad request.
        if (AdsTestUtils.isInAppPurchase(activity)) return;
        AdLoader.Builder builder = new AdLoader.Builder(activity, id);
        if (loadNativeAd) {
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAds__) {
                    // Frees the earlier ad from this instance before the new one takes its place.
                    if (nativeAd != null) {
                        nativeAd.destroy();

                    }
                    nativeAd = nativeAds__;

                    // NATIVE_CACHE_1 only publishes the ad to the shared slot, NATIVE_NORMAL
                    // inflates layoutId and swaps it into the container, and any other type only
                    // keeps the ad in nativeAd.
                    if (NativeType.NATIVE_CACHE_1.equals(nativeType)) {
                        ConstantAds.unifiedNativeAd = nativeAd;
                    }
                    if (NativeType.NATIVE_NORMAL.equals(nativeType)) {
                        NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                                .inflate(layoutId, null);
                        populateUnifiedNativeAdView(nativeAd, adView);
                        // The cache path passes a null container, so the inflated view is bound
                        // but never attached.
                        if (frameContainAds != null) {
                            frameContainAds.removeAllViews();
                            frameContainAds.addView(adView);
                        }
                    }

                }
            });
        }
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        // When offline the method returns before any request is sent, and the configured builder
        // is dropped.
        if (!NetworkUtil.isNetworkConnect(activity)) {
            return;
        }
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdsTestUtils.logs(TAG, "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdsTestUtils.logs(TAG, "onAdClicked");
                // Each click is also counted through updateClickAds for the current activity.
                AdsTestUtils.updateClickAds(activity);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAdCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAdDestroy() {
        AdsTestUtils.logs(TAG, "onAdDestroy");
        // The ad still held in ConstantAds.unifiedNativeAd is spared, since getNativeView can
        // still bind it on other screens.
        if (nativeAd != null && nativeAd != ConstantAds.unifiedNativeAd) nativeAd.destroy();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        // Hides the container only when one was recorded and a purchase is reported at resume
        // time.
        if (frameLayoutAds != null)
            if (AdsTestUtils.isInAppPurchase(activity)) {
                frameLayoutAds.setVisibility(View.GONE);
            }
    }

    /**
     * Binds the NATIVE_CACHE_1 slot into a new view, or returns null when that slot is empty.
     */
    public View getNativeView(Context context, int layout) {
        if (ConstantAds.unifiedNativeAd != null) {
            NativeAdView view = (NativeAdView) LayoutInflater.from(context).inflate(layout, null);
            NativeAd cachedAd = ConstantAds.unifiedNativeAd;
            populateUnifiedNativeAdView(cachedAd, view);
            return view;
        }
        return null;
    }

    public void initNativeGoogleAds(Activity activity, String id, final FrameLayout frameContainAds, int layout, NativeType nativeType) {
        // Stored so onAdResume can hide this container after a purchase.
        this.frameLayoutAds = frameContainAds;
        refreshAd(activity, id, frameContainAds, true, true, layout, nativeType);
    }


    public void initNativeGoogleAdsCache(Activity activity, String id, NativeType nativeType) {
        // Passes a null container and layout 0, so only the caching branches of the load callback
        // produce anything.
        refreshAd(activity, id, null, true, true, 0, nativeType);
    }

    /**
     * The type chooses the slot: NATIVE_CACHE_1 or NATIVE_CACHE_2; any other type, or an empty
     * slot, returns null.
     */
    public View getNativeView(Context context, NativeType nativeType, int layout) {
        NativeAd nativeAds = null;
        if (nativeType == NativeType.NATIVE_CACHE_1) {
            nativeAds = ConstantAds.unifiedNativeAd;
        } else if (nativeType == NativeType.NATIVE_CACHE_2) {
            nativeAds = ConstantAds.unifiedNativeAd2;
        }
        if (nativeAds != null) {
            NativeAdView view = (NativeAdView) LayoutInflater.from(context).inflate(layout, null);
            NativeAd cachedAd = nativeAds;
            populateUnifiedNativeAdView(cachedAd, view);
            return view;
        }
        return null;
    }


}
