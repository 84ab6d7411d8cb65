/*
 * Runs two load chains, one for native banner ads and one for normal native ads. Each chain walks
 * an id array from index 0 and retries with the next index on error 1001. Every other stop (bad
 * input, no network, another error, or a stale or invalidated result) is reported through
 * onAdFailedToLoad. initNativeBannerFacebook and initNativeFacebook supply listeners that inflate
 * the loaded ad from a layout resource and place it in a container through addMyNativeView. With
 * NATIVE_CACHE_1, the normal ad is stored in ConstantAds.nativeAd instead, and
 * getNativeFacebookView inflates it on demand.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.cyvara.email.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Audience Network native and native banner ads from a list of ids and inflates them into a
 * given layout. The ads held here are destroyed on ON_DESTROY, except the one stored in the cache.
 */
public class OneFacebookNativeUtils implements LifecycleObserver {

    /**
     * The layout resource may leave out any of the looked-up ids; each view is filled only when it
     * is found. Click registration happens only if the icon view exists.
     */
    private View inflateNativeBannerFacebookAd(NativeBannerAd nativeBannerAd, Context context, int layoutResourceIds) {
        //banner
        NativeAdLayout adLayout = new NativeAdLayout(context);
        // The same ad can be inflated into more than one view, so any earlier view binding is
        // released first.
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so it gets layout params from adLayout, then added
        // explicitly on the next line.
        ViewGroup adView = (ViewGroup) inflater.inflate(layoutResourceIds, adLayout, false);
        adLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, adLayout, AdOptionsView.Orientation.HORIZONTAL, 20);
            // Clearing the container first leaves exactly one options view in it, whatever the
            // layout placed there.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        if (nativeAdTitle != null) nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        if (nativeAdBody != null) nativeAdBody.setText(nativeBannerAd.getAdBodyText());
        if (nativeAdSocialContext != null) nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        if (nativeAdCallToAction != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between ads with and without a call to action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ?
                    View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        }
        if (sponsoredLabel != null) sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        if (nativeAdTitle != null) clickableViews.add(nativeAdTitle);
        if (nativeAdCallToAction != null) clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        if (nativeAdIcon != null) {
            // Only the title and the call-to-action are in the click list; the icon goes in as the
            // icon argument.
            nativeBannerAd.registerViewForInteraction(
                    adView,
                    nativeAdIcon,
                    clickableViews);
        }

        // Returns the NativeAdLayout wrapper, not the inflated layout inside it.
        return adLayout;
    }

    /**
     * Same steps as the banner version, but it also passes the media view when registering.
     * Registration still depends only on the icon being present, so a layout with a media view but
     * no icon is never registered.
     */
    private View inflateNativeFacebookAd(NativeAd nativeAd, Context context, int layoutResourceIds) {
        NativeAdLayout adLayout = new NativeAdLayout(context);
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup adView = (ViewGroup) inflater.inflate(layoutResourceIds, adLayout, false);
        adLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adLayout, AdOptionsView.Orientation.HORIZONTAL, 20);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        if (nativeAdTitle != null) nativeAdTitle.setText(nativeAd.getAdvertiserName());
        if (nativeAdBody != null) nativeAdBody.setText(nativeAd.getAdBodyText());
        if (nativeAdSocialContext != null) nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ?
                    View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        }
        if (sponsoredLabel != null) sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        if (nativeAdTitle != null) clickableViews.add(nativeAdTitle);
        if (nativeAdCallToAction != null) clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        if (nativeAdIcon != null) {
            nativeAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }

        return adLayout;
    }


    private String TAG = "OneFBNative ";
    private Activity activity;
    /**
     * Holds the latest normal request; each load overwrites it, and onAdLoaded compares the
     * returned ad with it to reject results from an earlier request.
     */
    private NativeAd nativeAd;
    /**
     * Holds the latest banner request, under the same rule as nativeAd.
     */
    private NativeBannerAd nativeBannerAd;

    public OneFacebookNativeUtils(Activity activity, Lifecycle lifCyc) {
        this.activity = activity;
        this.TAG = TAG + activity.getClass().getSimpleName();
        lifCyc.addObserver(this);
    }

    /**
     * Unlike the interstitial loader, every guard reports onAdFailedToLoad, so the listener must
     * be non-null. For example, with ids {a, b, c}, 1001 errors on a and b move the load to c; a
     * 1001 error on c recurses with index 3, and the length check reports failure.
     */
    private void loadNativeBannerFacebookAd(Context context, int layoutResourceIds, String[] native_ad_ids, int countReLoad, NativeFacebookAdListener nativeFacebookAdListener) {

        if (context == null) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }
        if (native_ad_ids == null || native_ad_ids.length == 0) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }

        if (countReLoad >= native_ad_ids.length) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }

        // The network check uses the context passed in, not the stored activity.
        if (!NetworkUtil.isNetworkConnect(context)) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }

        String ad_id = native_ad_ids[countReLoad];
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(context, ad_id);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error code 1001, fall back to the next ad id
                if (adError.getErrorCode() == 1001) {
                    loadNativeBannerFacebookAd(context, layoutResourceIds, native_ad_ids, countReLoad + 1, nativeFacebookAdListener);
                } else {
                    nativeFacebookAdListener.onAdFailedToLoad();
                }
            }

            // The identity check matters because a later load replaces nativeBannerAd; a result
            // from the older request then fails the check and is reported as a failure, and so is
            // an invalidated ad.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (nativeBannerAd == null || nativeBannerAd != ad || nativeBannerAd.isAdInvalidated()) {
                    nativeFacebookAdListener.onAdFailedToLoad();
                    return;
                }

                inflateNativeBannerFacebookAd(nativeBannerAd, context, layoutResourceIds);

                nativeFacebookAdListener.onAdLoadedNativeBanner(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdsTestUtils.logs(TAG, "onAdClicked");
                AdsTestUtils.updateClickAds(context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Follows the same chain as the banner loader, but onAdLoaded only hands the ad on without
     * inflating it. onError logs the id, code and message first, and only that error branch checks
     * the listener for null.
     */
    private void loadNativeNormalFacebookAd(Context context, int layoutResourceIds, String[] native_ad_ids, int countReLoad, NativeFacebookAdListener nativeFacebookAdListener) {

        if (context == null) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }
        if (native_ad_ids == null || native_ad_ids.length == 0) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }

        if (countReLoad >= native_ad_ids.length) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }

        if (!NetworkUtil.isNetworkConnect(context)) {
            nativeFacebookAdListener.onAdFailedToLoad();
            return;
        }

        String ad_id = native_ad_ids[countReLoad];
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(context, ad_id);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                AdsTestUtils.logs(TAG, "onError :: " + ad_id + " " + adError.getErrorCode() + "msg :: " + adError.getErrorMessage());

                // On error code 1001, fall back to the next ad id
                if (adError.getErrorCode() == 1001) {
                    loadNativeNormalFacebookAd(context, layoutResourceIds, native_ad_ids, countReLoad + 1, nativeFacebookAdListener);
                } else {
                    if (nativeFacebookAdListener != null)
                        nativeFacebookAdListener.onAdFailedToLoad();
                }
            }

            // Applies the same staleness and invalidation check as the banner loader before
            // handing the ad on.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                if (nativeAd == null || nativeAd != ad || nativeAd.isAdInvalidated()) {
                    nativeFacebookAdListener.onAdFailedToLoad();
                    return;
                }

                nativeFacebookAdListener.onAdLoaded(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                AdsTestUtils.logs(TAG, "onAdClicked");
                AdsTestUtils.updateClickAds(context);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .withAdListener(nativeAdListener)
                .build());
    }

    /**
     * Leaves activity null and registers no observer. The init methods then pass a null context,
     * so loading reports onAdFailedToLoad at once; getNativeFacebookView and addMyNativeView take
     * their own context and are unaffected.
     */
    public OneFacebookNativeUtils() {
    }

    /**
     * Load failures are ignored. On success, the banner is inflated from the same layout resource
     * and replaces whatever the container held.
     */
    public void initNativeBannerFacebook(ViewGroup layoutNativeFacebook, int layoutNativeFacebookResourceId, String[] native_ad_ids) {
        loadNativeBannerFacebookAd(activity, layoutNativeFacebookResourceId, native_ad_ids, 0, new NativeFacebookAdListener() {

            @Override
            public void onAdLoaded(NativeAd ad) {

            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdLoadedNativeBanner(NativeBannerAd ad) {
                View viewGroup = inflateNativeBannerFacebookAd(ad, activity, layoutNativeFacebookResourceId);
                addMyNativeView(activity, layoutNativeFacebook, viewGroup);
            }

        });
    }

    /**
     * nativeType decides what happens: NATIVE_NORMAL shows the ad now, NATIVE_CACHE_1 only stores
     * it, and any other value loads the ad and does nothing with it.
     */
    public void initNativeFacebook(ViewGroup layoutNativeFacebook, int layoutNativeFacebookResourceId, String[] native_ad_ids, NativeType nativeType) {
        loadNativeNormalFacebookAd(activity, layoutNativeFacebookResourceId, native_ad_ids, 0, new NativeFacebookAdListener() {

            @Override
            public void onAdLoaded(NativeAd ad) {
                // Calling equals on the constant means a null nativeType simply matches neither
                // branch.
                if (NativeType.NATIVE_NORMAL.equals(nativeType)) {
                    View viewGroup = inflateNativeFacebookAd(ad, activity, layoutNativeFacebookResourceId);
                    addMyNativeView(activity, layoutNativeFacebook, viewGroup);
                }
                if (NativeType.NATIVE_CACHE_1.equals(nativeType)) {
                    // This is the same object held in the nativeAd field; onAdDestroy leaves it
                    // alive while it is the cached ad.
                    ConstantAds.nativeAd = ad;
                }
            }

            @Override
            public void onAdFailedToLoad() {
            }

            @Override
            public void onAdLoadedNativeBanner(NativeBannerAd ad) {

            }

        });
    }

    /**
     * The banner chain reports success through onAdLoadedNativeBanner and the normal chain through
     * onAdLoaded; both report stops through onAdFailedToLoad, so implementers leave the unused
     * success method empty.
     */
    public interface NativeFacebookAdListener {
        void onAdLoadedNativeBanner(NativeBannerAd ad);

        void onAdLoaded(NativeAd ad);

        void onAdFailedToLoad();
    }

    /**
     * Returns without doing anything if either the container or the view is null.
     */
    public void addMyNativeView(Context context, ViewGroup viewGroup, View view) {

        if (viewGroup == null) return;
        if (view == null) return;

        // addView throws for a view that already has a parent, so the old parent is cleared first;
        // this removes all of its children, not just this view.
        try {
            // Detach the view from any previous parent before adding it
            if (view.getParent() != null) {
                ((ViewGroup) (view.getParent())).removeAllViews();
            }

            // Empties the container so it ends up holding only this ad.
            viewGroup.removeAllViews();
            viewGroup.addView(view);
        } catch (Exception e) {
            Log.e("excription", e.getMessage());
        }

    }

    /**
     * Inflates the cached ad into a fresh wrapper on each call, which releases the binding of any
     * view returned earlier. Returns null when nothing is cached, so callers must check.
     */
    public View getNativeFacebookView(Context context, int layoutNativeFacebookResourceId) {
        if (ConstantAds.nativeAd != null) {
            View view = inflateNativeFacebookAd(ConstantAds.nativeAd, context, layoutNativeFacebookResourceId);
            return view;
        }
        return null;
    }

    /**
     * The create, pause and resume handlers in this class only log; none of the loading or showing
     * depends on them.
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

        // The banner ad is always released here.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }

        // Compared by identity; only ConstantAds.nativeAd is checked because this class writes to
        // no other cache slot.
        if (nativeAd != null && nativeAd != ConstantAds.nativeAd) {
            nativeAd.destroy();
        }
    }

    /**
     * NATIVE_CACHE_1 reads ConstantAds.nativeAd and NATIVE_CACHE_2 reads ConstantAds.nativeAd2.
     * For example, NATIVE_CACHE_2 with nativeAd2 null returns null even if nativeAd is set, and
     * any other type also returns null.
     */
    public View getNativeFacebookView(Context context, NativeType nativeType, int layoutId) {
        if (nativeType == NativeType.NATIVE_CACHE_1 && ConstantAds.nativeAd != null) {
            View view = inflateNativeFacebookAd(ConstantAds.nativeAd, context, layoutId);
            return view;
        }

        if (nativeType == NativeType.NATIVE_CACHE_2 && ConstantAds.nativeAd2 != null) {
            View view = inflateNativeFacebookAd(ConstantAds.nativeAd2, context, layoutId);
            return view;
        }

        return null;
    }
}
