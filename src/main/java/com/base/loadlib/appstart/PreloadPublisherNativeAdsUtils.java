/*
 * Loads Google native ads into the shared ConstantAds slots and shows them from there.
 * showNativeCache inflates and binds the cached ad for a slot into a container. If the slot is
 * empty, it calls preloadNative instead, so an ad can only appear on a later show call. Loading
 * goes through AdLoader with a NativeAdLoadedListener built for the slot, and handleNativeAdLoaded
 * exposes the step that stores a loaded ad. A single lazily created instance is shared by all
 * callers.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.cyvara.email.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Objects;

public class PreloadPublisherNativeAdsUtils {

    private final static String TAG = "PreloadPublisherNativeAdsUtils";
    private static PreloadPublisherNativeAdsUtils instance;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static PreloadPublisherNativeAdsUtils instance() {
        if (instance == null) {
            instance = new PreloadPublisherNativeAdsUtils();
        }
        return instance;
    }

    /**
     * A view can have only one parent, so any earlier parent is emptied before the view is added
     * to the cleared container. Failures are logged and swallowed.
     */
    public void addMyViewToContainer(ViewGroup groupAds, View myView) {
        if (groupAds != null && myView != null) {
            try {
                if (myView.getParent() != null)
                    ((ViewGroup) myView.getParent()).removeAllViews();
                groupAds.removeAllViews();
                groupAds.addView(myView);
            } catch (Exception e) {
                Log.e("Exception", Objects.requireNonNull(e.getMessage()));
            }
        }
    }

    /**
     * NATIVE_CACHE_1 reads unifiedNativeAd and NATIVE_CACHE_2 reads unifiedNativeAd2, and any
     * other type or an empty slot yields null. The layout root must be a NativeAdView, because of
     * the cast.
     */
    public View getNativeView(Context context, NativeType typeCache, int layoutAdsId) {
        com.google.android.gms.ads.nativead.NativeAd nativeAd = null;

        if (typeCache == NativeType.NATIVE_CACHE_1) {
            if(ConstantAds.unifiedNativeAd != null)
            nativeAd = ConstantAds.unifiedNativeAd;
        }

        if (typeCache == NativeType.NATIVE_CACHE_2) {
            if(ConstantAds.unifiedNativeAd2 != null){
                nativeAd = ConstantAds.unifiedNativeAd2;
            }
        }

        if (nativeAd != null) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                    .inflate(layoutAdsId, null);
            populateUnifiedNativeAdView(nativeAd, adView);
            return adView;
        }
        return null;
    }

    /**
     * Looks up the headline, media, body, call-to-action and icon views by id and uses them
     * without null checks, so the layout must contain all of them. A missing body or call to
     * action keeps its space (INVISIBLE), while a missing icon collapses (GONE).
     */
    private void populateUnifiedNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Hide the optional assets the ad does not provide.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // The lifecycle callback only forwards onVideoEnd to the superclass.
        if (vc.hasVideoContent()) {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Destroys the ad already in the slot before storing the new one, so each slot holds at most
     * one loaded ad. For any type other than the two cache slots, ConstantAds is left untouched.
     */
    private static void storeLoadedNativeAd(NativeType typeCache, com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
        if (typeCache == NativeType.NATIVE_CACHE_1) {
            if (ConstantAds.unifiedNativeAd != null) {
                ConstantAds.unifiedNativeAd.destroy();
            }
            ConstantAds.unifiedNativeAd = unifiedNativeAd;
        }

        if (typeCache == NativeType.NATIVE_CACHE_2) {
            if (ConstantAds.unifiedNativeAd2 != null) {
                ConstantAds.unifiedNativeAd2.destroy();
            }
            ConstantAds.unifiedNativeAd2 = unifiedNativeAd;
        }

    }

    /**
     * Only the first ad unit ID of the chosen list is requested, with video muted at start. A
     * failure is only logged and not retried, so the slot keeps its earlier ad or stays empty.
     */
    public void preloadNative(Activity activity, NativeType typeCache) {
        String[] listIdAds = (typeCache == NativeType.NATIVE_CACHE_1 ? AdsTestUtils.getNativeBottomHomeAds(activity) : AdsTestUtils.getNativeOtherAds(activity));
        AdLoader.Builder builder = new AdLoader.Builder(activity, listIdAds[0]);
        builder.forNativeAd(new NativeAdLoadedListener(typeCache));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdsTestUtils.logs(TAG, "onAdFailedToLoad " + loadAdError.getMessage());
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Returns early for a null activity, a null container, or when AdsTestUtils.isInAppPurchase
     * reports true.
     */
    public void showNativeCache(Activity activity, NativeType typeCache, FrameLayout groupAds, int layoutAdsId) {
        if (activity == null || groupAds == null || AdsTestUtils.isInAppPurchase(activity))
            return;

        View view = getNativeView(activity, typeCache, layoutAdsId);

        if (view != null) addMyViewToContainer(groupAds, view);
        else preloadNative(activity, typeCache);


    }

    /**
     * Public static entry to storeLoadedNativeAd, with the same slot rules.
     */
    public static void handleNativeAdLoaded(NativeType typeCache, com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
        storeLoadedNativeAd(typeCache, unifiedNativeAd);
    }
}
