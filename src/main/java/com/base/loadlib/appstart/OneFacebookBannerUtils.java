/*
 * Loads Facebook Audience Network banners by trying a list of placement ids in turn, then either
 * shows the banner that loads in a container or stores it in ConstantAds.BANNER_FACEBOOK_CACHE.
 * loadBannerFacebook tries banner_ids[count], moves to the next id only on a no-fill error, and
 * reports through AdFacebookListener. The instance observes the Lifecycle it is given: onAdDestroy
 * sets destroyed and destroys the banner on screen, and initBannerFacebook checks that flag so a
 * load that finishes later is thrown away.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class OneFacebookBannerUtils implements LifecycleObserver {
    private String TAG = "OneFBBanner ";
    private Activity activity;

    private AdView mAdView;
    /**
     * Set on ON_DESTROY and never cleared, so this object shows no banners after its lifecycle
     * ends.
     */
    private boolean destroyed;

    public OneFacebookBannerUtils(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
        this.TAG = TAG + activity.getClass().getSimpleName();

        // Registering here ties the ON_DESTROY cleanup to the lifecycle passed in.
        lifecycle.addObserver(this); //Lifecycle
    }

    public interface AdFacebookListener {
        void onAdLoaded(AdView adView);

        void onAdFailed();
    }

    private void loadBannerFacebook(final Context context, final String[] banner_ids, final AdSize adSize, final int count, final AdFacebookListener listener) {
        // Handles both bad input and running out of ids. With three ids, count 3 fails. The
        // network is checked again before each id.
        if (context == null || banner_ids == null || banner_ids.length == 0 || count >= banner_ids.length || !NetworkUtil.isNetworkConnect(context)) {
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }

        final String ad_id = banner_ids[count];
        final AdView adView = new AdView(context, ad_id, adSize);


        AdsTestUtils.logs(TAG, "FBid " + banner_ids[count]);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                //Clicked
                AdsTestUtils.logs(TAG, "onAdClicked");
                AdsTestUtils.updateClickAds(context);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Banner ready
                if (adView == null || adView != ad || adView.isAdInvalidated()) {
                    if (listener != null) listener.onAdFailed();
                    return;
                }

                AdsTestUtils.logs(TAG, "onAdLoaded");

                if (listener != null) {
                    listener.onAdLoaded(adView);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback; on no fill try the next id
                AdsTestUtils.logs(TAG, "onError :: " + ad_id + " " + adError.getErrorCode() + "msg :: " + adError.getErrorMessage());
                // The failed view is destroyed before any retry, because each attempt builds a
                // fresh AdView.
                adView.destroy();
                // With ids [A, B, C], a no-fill on A tries B. Any other error on B ends the
                // attempt with onAdFailed, and C is never tried.
                if (adError.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                    loadBannerFacebook(context, banner_ids, adSize, count + 1, listener);
                } else {
                    if (listener != null) listener.onAdFailed();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public void addMyBannerView(Context context, ViewGroup adContainer, AdView adView) {
        if (adContainer != null && adView != null) {
            try {
                // Clears every child of the old parent, not just this banner, so the view can be
                // added again without Android's already-has-a-parent error.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } catch (Exception ex) {
                AdsTestUtils.logs(ex.getMessage());
            }
        }
    }

    public void initBannerFacebook(final ViewGroup adContainer, String[] banner_ids, final AdSize adSize) {
        AdsTestUtils.logs("initBannerFacebook");
        loadBannerFacebook(activity, banner_ids, adSize, 0, new AdFacebookListener() {
            @Override
            public void onAdLoaded(AdView adView) {
                if (destroyed) {
                    adView.destroy();
                    return;
                }
                // The old banner is destroyed only when a different view replaces it, so showing
                // the same view again keeps it alive.
                if (mAdView != null && mAdView != adView) {
                    mAdView.destroy();
                }
                mAdView = adView;
                addMyBannerView(activity, adContainer, adView);
            }

            @Override
            public void onAdFailed() {

            }
        });
    }

    public void preloadBannerFacebook(String[] banner_ids, final AdSize adSize) {
        loadBannerFacebook(activity, banner_ids, adSize, 0, new AdFacebookListener() {
            @Override
            public void onAdLoaded(AdView adView) {
                // Overwrites the shared cache. A view already stored there is replaced without
                // destroy(), and destroyed is not checked.
                ConstantAds.BANNER_FACEBOOK_CACHE = adView;
            }

            @Override
            public void onAdFailed() {

            }
        });
    }

    /**
     * Lifecycle methods
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAdCreate() {
        AdsTestUtils.logs(TAG, "onAdCreate");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        AdsTestUtils.logs(TAG, "onAdPause");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        AdsTestUtils.logs(TAG, "onAdResume");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAdDestroy() {
        AdsTestUtils.logs(TAG, "onAdDestroy");
        destroyed = true;

        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }
}
