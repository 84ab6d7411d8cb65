/*
 * Preloads one adaptive Google Mobile Ads banner and later moves it into whatever container a
 * screen supplies. init builds the AdManagerAdView, sizes it to the activity's width and starts a
 * load if the network is up. Only a successful load publishes the view into
 * ConstantAds.publisherAdView, which showPublisherBanner and the pause/resume handlers read. A
 * no-fill error gets one retry for the life of the singleton, because isReloadAds is set and
 * nothing in this class clears it. showPublisherBanner registers the singleton as a lifecycle
 * observer so the shared view pauses and resumes with its host.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class PreloadAdmobPublisherBannerAdUtils implements LifecycleObserver {
    private static final String TAG = "ContentValues";
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static PreloadAdmobPublisherBannerAdUtils instance;
    /**
     * Stays null until init runs, so loadAds does nothing before then.
     */
    private AdManagerAdView publisherAdView;
    /**
     * Marks that the single no-fill retry has been used.
     */
    private boolean isReloadAds = false;

    private AdSize getAdSize(Context context) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = (float) outMetrics.widthPixels;
        // Converts the screen width to dp, truncating; for example 1080 px at density 2.75 gives
        // 392 dp, which becomes the anchored adaptive width for the current orientation.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static PreloadAdmobPublisherBannerAdUtils getInstance() {
        if (instance == null) {
            instance = new PreloadAdmobPublisherBannerAdUtils();
        }
        return instance;
    }

    private void loadAds() {
        // Skips the call when no view exists or a load is already in flight, so repeated calls do
        // not start overlapping requests.
        if (publisherAdView != null && !publisherAdView.isLoading()) {
            publisherAdView.loadAd((AdsTestUtils.getDefaultAdManagerAdRequest(AppContext.get().getContext())));
        }
    }

    public void init(Activity activity) {
        // The view is built from the context held by AppContext; the activity is used only for the
        // unit id, click tracking, sizing and the network check.
        publisherAdView = new AdManagerAdView(AppContext.get().getContext());
        // Only the first id in the returned array is used.
        publisherAdView.setAdUnitId(AdsTestUtils.getBannerOtherAds(activity)[0]);
        publisherAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdsTestUtils.logs(TAG, "onAdClicked");
                // Click tracking uses the activity captured when init ran.
                AdsTestUtils.updateClickAds(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Retry once on no fill
                if (!isReloadAds) {
                    // Only NO_FILL retries; any other error is just logged.
                    if (loadAdError.getCode() == AdRequest.ERROR_CODE_NO_FILL) {
                        isReloadAds = true;
                        loadAds();
                    }
                }
                AdsTestUtils.logs(TAG, "onAdFailedToLoad " + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdsTestUtils.logs(TAG, "onAdLoaded ");
                // The view is published only on success, so showPublisherBanner sees null until a
                // fill arrives.
                ConstantAds.publisherAdView = publisherAdView;
            }
        });
        publisherAdView.setBackgroundResource(R.drawable.bg_banner_ads);
        publisherAdView.setAdSizes(getAdSize(activity));
        // With no network nothing loads here; a later showPublisherBanner call starts the load
        // through loadAds.
        if (NetworkUtil.isNetworkConnect(activity)) {
            loadAds();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        // Null until an ad has loaded, so the guard covers pauses that come before any fill.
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

    public void showPublisherBanner(Activity activity, Lifecycle lifecycle, ViewGroup adContainerView) {
        if (activity != null && adContainerView != null) {
            // With nothing loaded yet, this starts a load and returns without attaching, so the
            // caller must call again later to show the banner.
            if (ConstantAds.publisherAdView == null) {
                loadAds();
                return;
            }
            // LifecycleRegistry ignores an observer that is already added, so repeated calls on
            // the same lifecycle do not stack handlers.
            lifecycle.addObserver(this);
            // View hierarchy changes must run on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Detach from any previous container before adding
                    ViewParent parent = ConstantAds.publisherAdView.getParent();
                    // A View can have only one parent, and addView throws IllegalStateException if
                    // it is still attached elsewhere.
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(ConstantAds.publisherAdView);
                    }
                    adContainerView.addView(ConstantAds.publisherAdView);
                }
            });
        }
    }
}
