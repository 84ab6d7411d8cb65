/*
 * Preloads a 50 dp banner with the com.facebook.ads AdView, trying the configured ids in order and
 * moving to the next one on no fill; the view that loads is stored in ConstantAds.adViewFb.
 * isFinishLoadAds marks the end of that chain, whether through success, a non-no-fill error or
 * running out of ids, and the show methods do nothing until it is true. showBanner and showBanner2
 * move the stored view into a container on the UI thread, and only showBanner registers for
 * lifecycle events, whose handlers here only log. A missing or invalidated view restarts
 * preloading instead of being shown.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class PreloadFacebookBannerAdsUtils implements LifecycleObserver {
    /**
     * False while a load chain is running; each public preLoadBanner call resets it.
     */
    private boolean isFinishLoadAds = false;

    private static PreloadFacebookBannerAdsUtils instances;

    public static PreloadFacebookBannerAdsUtils getInstances() {
        if (instances == null) {
            instances = new PreloadFacebookBannerAdsUtils();
        }
        return instances;
    }

    /**
     * A null context or an in-app purchase leaves the flag false, so both show methods stay idle.
     */
    public void preLoadBanner(Context context) {
        isFinishLoadAds = false;
        if (context != null) {
            if (!AdsTestUtils.isInAppPurchase(context)) {
                int index = 0;
                preLoadBanner(context, index);
            }
        }
    }

    public void showBanner(Activity activity, Lifecycle lifecycle, ViewGroup viewGroup) {
        if (viewGroup != null && activity != null) {
            if (!AdsTestUtils.isInAppPurchase(activity)) {
                // While a chain is still running, the call returns without showing or reloading
                // anything.
                if (isFinishLoadAds) {
                    final AdView bannerAdView = ConstantAds.adViewFb;
                    if (bannerAdView != null && !bannerAdView.isAdInvalidated()) {
                        lifecycle.addObserver(this);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewParent parent = ConstantAds.adViewFb.getParent();
                                if (parent != null) {
                                    ((ViewGroup) parent).removeView(ConstantAds.adViewFb);
                                }
                                viewGroup.addView(ConstantAds.adViewFb);
                            }
                        });
                    } else {
                        // The new chain resets isFinishLoadAds, so later show calls wait for it to
                        // finish.
                        preLoadBanner(activity);
                    }
                }
            }
        }
    }

    /**
     * Same as showBanner, but it registers no lifecycle observer.
     */
    public void showBanner2(Activity activity, ViewGroup viewGroup) {
        if (viewGroup != null && activity != null) {
            if (!AdsTestUtils.isInAppPurchase(activity)) {
                if (isFinishLoadAds) {
                    final AdView bannerAdView = ConstantAds.adViewFb;
                    if (bannerAdView != null && !bannerAdView.isAdInvalidated()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewParent parent = ConstantAds.adViewFb.getParent();
                                if (parent != null) {
                                    ((ViewGroup) parent).removeView(ConstantAds.adViewFb);
                                }
                                viewGroup.addView(ConstantAds.adViewFb);
                            }
                        });
                    } else {
                        preLoadBanner(activity);
                    }
                }
            }
        }
    }

    //preload ads banner,
    private void preLoadBanner(final Context context, final int count) {
        // count indexes this array; with three ids, no fill at 0 and 1 leads to tries at 1 and 2,
        // and a no fill at 2 calls count 3, which takes the else branch.
        String[] bannerIds = AdsTestUtils.getBannerFbOtherAds(context);
        if (count < bannerIds.length && !AdsTestUtils.isInAppPurchase(context)) {
            // Instantiate an AdView view
            final AdView adView = new AdView(AppContext.get().getContext(), AdsTestUtils.getBannerFbOtherAds(context)[count] , AdSize.BANNER_HEIGHT_50);

            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The failed view is destroyed before the next id is tried.
                    adView.destroy();
                    // On no fill, try the next banner id
                    if (adError == AdError.NO_FILL) {
                        preLoadBanner(context, count+1);
                    } else {
                        // Any other error ends the chain without trying the remaining ids.
                        isFinishLoadAds = true;
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    ConstantAds.adViewFb = adView;
                    isFinishLoadAds = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    AdsTestUtils.logs("PreFBBanner", "onAdClicked");
                    // Clicks are reported against the AppContext context, not an activity.
                    AdsTestUtils.updateClickAds(AppContext.get().getContext());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            // Request an ad
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(listener).build());
        } else {
            // With no ids left or a purchase made, the chain ends and leaves ConstantAds.adViewFb
            // as it was.
            isFinishLoadAds = true;
        }
    }

    /**
     * These handlers only log; nothing is forwarded to the banner view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        AdsTestUtils.logs("ON_PAUSE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        AdsTestUtils.logs("ON_RESUME");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        AdsTestUtils.logs("ON_DESTROY");
    }
}
