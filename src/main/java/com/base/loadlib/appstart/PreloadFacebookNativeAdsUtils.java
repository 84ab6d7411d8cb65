/*
 * Preloads Facebook native ads into two shared static slots, ConstantAds.nativeAd and nativeAd2,
 * and renders them into layouts on demand. preloadNative tries one slot's placement ids in order:
 * the bottom-home list for NATIVE_CACHE_1 and the other list for every other type. A
 * SparseBooleanArray keyed by the NativeType ordinal records when each slot's attempt has
 * finished. showNativeAd checks that flag, builds a view from the cached ad through
 * getNativeFacebookView and inflateNativeFacebookAd, and puts it in the caller's frame, or starts
 * a new preload when the slot is empty.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PreloadFacebookNativeAdsUtils {
    /**
     * Created by getInstance on its first call.
     */
    private static PreloadFacebookNativeAdsUtils instance;
    /**
     * Load completion per slot, keyed by NativeType ordinal and created by the two-argument
     * preloadNative; a key never set reads as false.
     */
    private SparseBooleanArray isFinishLoadAds;

    public static PreloadFacebookNativeAdsUtils getInstance() {
        if (instance == null) {
            instance = new PreloadFacebookNativeAdsUtils();
        }
        return instance;
    }
    /**
     * Wraps the inflated idLayout in a new NativeAdLayout, fills whichever of the known child
     * views the layout contains, and registers the ad for clicks. unregisterView first detaches
     * the ad from any earlier view, so one cached ad can be rendered again into a new layout.
     */
    private View inflateNativeFacebookAd(NativeAd nativeAd, Context context, int idLayout) {

        // a native ad container
        NativeAdLayout adView = new NativeAdLayout(context);
        nativeAd.unregisterView();;
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(idLayout, adView, false);
        adView.addView(viewGroup);

        NativeAdLayout nativeAdLayout = adView;
        LinearLayout adChoicesContainer = viewGroup.findViewById(R.id.ad_choices_container);
        if (adChoicesContainer != null) {
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout, AdOptionsView.Orientation.HORIZONTAL, 20);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }
        ImageView nativeAdIcon = viewGroup.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = viewGroup.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = viewGroup.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = viewGroup.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = viewGroup.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = viewGroup.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = viewGroup.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        if (nativeAdTitle != null) {
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
        }
        if (nativeAdBody != null) {
            nativeAdBody.setText(nativeAd.getAdBodyText());
        }
        if(nativeAdSocialContext != null){
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }
        if (nativeAdCallToAction != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        }
        if (sponsoredLabel != null) {
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        }

        // Create a list of clickable views.
        List<View> clickableViews = new ArrayList<>();
        if (nativeAdTitle != null) clickableViews.add(nativeAdTitle);
        if (nativeAdCallToAction != null) clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        if (nativeAdIcon != null) {
           nativeAd.registerViewForInteraction(
                    viewGroup,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }
        return adView;
    }

    /**
     * Detaches view from any old parent by clearing that parent, then makes it the container's
     * only child. Exceptions are logged, not thrown.
     */
    public void addMyViewToContainer(final ViewGroup container, final View view) {
        try {
            if (container == null || view == null) {
                return;
            }

            if (view.getParent() != null) {
                final ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeAllViews();
            }
            container.removeAllViews();
            container.addView(view);

        } catch (Exception e) {
            Log.e("Exception", Objects.requireNonNull(e.getMessage()));
        }
    }

    /**
     * Returns a new view for the slot matching nativeType. It returns null when that slot is empty
     * or the type is neither cache, and showNativeAd treats that null as a reason to preload.
     */
    public View getNativeFacebookView(final Context context, final NativeType nativeType, int layoutId){
            if(nativeType == NativeType.NATIVE_CACHE_1){
                if(ConstantAds.nativeAd != null){
                    return inflateNativeFacebookAd( ConstantAds.nativeAd, context, layoutId);
                }
            }
                if(nativeType == NativeType.NATIVE_CACHE_2){
                    if(ConstantAds.nativeAd2 != null){
                        return inflateNativeFacebookAd( ConstantAds.nativeAd2, context, layoutId);
                    }
                }

        return null;

    }
    /**
     * Picks the slot's id list, marks the slot unfinished and starts at index 0. Nothing happens
     * for a null activity or when isInAppPurchase is true.
     */
    public void preloadNative(final Activity activity, final NativeType nativeType) {

        if (activity == null) {
            return;
        }

        if (AdsTestUtils.isInAppPurchase(activity)) {
            return;
        }

        String[] listIds = new String[]{};
        if (nativeType == NativeType.NATIVE_CACHE_1) {
            listIds = AdsTestUtils.getNativeFbBottomHomeAds(activity);
        } else {
            listIds = AdsTestUtils.getNativeFbOtherAds(activity);
        }

        if (isFinishLoadAds == null) {
            isFinishLoadAds = new SparseBooleanArray();
        }
        isFinishLoadAds.put(nativeType.ordinal(), false);

        preloadNative(activity, 0, listIds, nativeType);

    }

    public void showNativeAd(final Activity activity, final NativeType nativeType, FrameLayout frameLayout, int idLayout) {
        if (activity == null || frameLayout == null) {
            return;
        }

        if (AdsTestUtils.isInAppPurchase(activity)) {
            return;
        }

        // Returns while this slot's load is pending or when none has run. A key never set reads as
        // false, so a slot that was never preloaded is not shown here.
        if (isFinishLoadAds == null || !isFinishLoadAds.get(nativeType.ordinal())) {
            return;
        }
        View viewAds = getNativeFacebookView(activity, nativeType, idLayout);
        if (viewAds != null) {
            addMyViewToContainer(frameLayout, viewAds);
        } else {
            // The slot finished but holds no ad, for example because every id failed, so another
            // round starts for a later call.
            preloadNative(activity, nativeType);
        }

    }

    /**
     * Recursive over the ids: each onError retries with countIndex+1. With three ids that all
     * fail, indexes 0, 1 and 2 are tried, and index 3 marks the slot finished with no ad. It
     * writes to isFinishLoadAds without a null check, so the two-argument overload must have run
     * first.
     */
    public void preloadNative(final Activity activity, final int countIndex, final String[] listIds, final NativeType nativeType) {

        if (activity == null || countIndex >= listIds.length) {
            isFinishLoadAds.put(nativeType.ordinal(), true);
            return;
        }

        final NativeAd nativeAd = new NativeAd(activity, listIds[countIndex]);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                preloadNative(activity, countIndex+1, listIds,nativeType);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The slot's previous ad is destroyed before the new one replaces it. For types
                // other than the two caches the loaded ad is not stored and the flag stays false.
                if (nativeType == NativeType.NATIVE_CACHE_1) {
                    if (ConstantAds.nativeAd != null) {
                        ConstantAds.nativeAd.destroy();
                    }
                    isFinishLoadAds.put(nativeType.ordinal(), true);
                    ConstantAds.nativeAd = nativeAd;
                } else if (nativeType == NativeType.NATIVE_CACHE_2) {
                    if (ConstantAds.nativeAd2 != null) {
                        ConstantAds.nativeAd2.destroy();
                    }
                    isFinishLoadAds.put(nativeType.ordinal(), true);
                    ConstantAds.nativeAd2 = nativeAd;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdsTestUtils.logs("PreFBNative","onAdClicked");
                AdsTestUtils.updateClickAds(AppContext.get().getContext());
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Loading is asynchronous; the listener above continues the chain.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }
}
