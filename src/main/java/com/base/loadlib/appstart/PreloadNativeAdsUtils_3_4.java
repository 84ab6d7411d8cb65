/*
 * Loads native ads from Google Mobile Ads (AdLoader) and Facebook Audience Network (NativeAd) into
 * two static slots in ConstantAds, and later builds a view from whichever cached ad exists. The
 * flag given to the first getInstance call fixes the order of networks. With 3, Google is tried
 * first and a failure falls back to the Facebook ID list. With 4, the Facebook IDs are tried first
 * and the first Google ID is used once they are exhausted. isFinishLoadAds records, per slot,
 * whether the chain of attempts has ended. showNativeAdsPreload shows a cached ad or, if none
 * exists, starts a preload.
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
import com.cyvara.email.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Objects;

public class PreloadNativeAdsUtils_3_4 {

    private final static String TAG = "PreloadNativeAdsUtils_3_4";
    private static PreloadNativeAdsUtils_3_4 instance;

    /**
     * 3 means Google first with a Facebook fallback, and 4 means Facebook first with a Google
     * fallback. Any other value makes preloadAds load nothing.
     */
    private final int flag;

    private PreloadNativeAdsUtils_3_4(int n) {
        flag = n;
    }


    /**
     * The argument only matters on the first call, because later calls return the existing
     * instance unchanged. For example, getInstance(3) followed by getInstance(4) still yields flag
     * 3.
     */
    public static PreloadNativeAdsUtils_3_4 getInstance(int n) {
        if (instance == null) {
            instance = new PreloadNativeAdsUtils_3_4(n);
        }
        return instance;
    }

    /**
     * Builds a fresh view tree for a loaded Facebook native ad. The layout resource is inflated
     * inside a new NativeAdLayout, each text view found by id is filled, and the ad is registered
     * for clicks. Any earlier registration is removed first, because the same cached ad can be
     * shown many times.
     */
    private  View  inflateNativeFacebookAd(NativeAd nativeAd, Context context, int resId) {

        NativeAdLayout mAdView;
        LinearLayout adChoicesContainer;
        AdOptionsView adOptionsView;

        ImageView nativeAdIcon;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        TextView sponsoredLabel;
        TextView nativeAdCallToAction;

        mAdView = new NativeAdLayout(context);

        // Inflate the ad layout.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so that its layout params come from the NativeAdLayout,
        // then added explicitly.
        ViewGroup adView = (ViewGroup) inflater.inflate(resId, mAdView, false);
        mAdView.addView(adView);

        // Create native UI using the ad metadata.
        nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        nativeAdBody = adView.findViewById(R.id.native_ad_body);
        sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

        // Create a AdOptionsView
        adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // A layout without ad_choices_container gets no options view. Otherwise any earlier child
        // is cleared before the new view goes in at index 0.
        if (adChoicesContainer != null) {
            adOptionsView = new AdOptionsView(context, nativeAd, mAdView, AdOptionsView.Orientation.HORIZONTAL, 20);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        // Set the Text.
        if (nativeAdTitle != null) {
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
        }
        if (nativeAdBody != null) {
            nativeAdBody.setText(nativeAd.getAdBodyText());
        }
        if (nativeAdSocialContext != null) {
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }
        if (nativeAdCallToAction != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        }
        if (sponsoredLabel != null) {
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        }

        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action are clickable. The body, social context and
        // sponsored label are not added.
        if (nativeAdTitle != null) clickableViews.add(nativeAdTitle);
        if (nativeAdCallToAction != null) clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        // Registration needs the icon view: a layout without native_ad_icon shows the texts, but
        // the ad gets no click handling.
        if (nativeAdIcon != null) {
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
        // The wrapping NativeAdLayout is returned rather than the inflated child, so callers add
        // the whole tree.
        return mAdView;
    }

    /**
     * Binds a Google native ad to an already inflated NativeAdView. The headline, media, body,
     * call-to-action and icon views are looked up by id and dereferenced without null checks, so
     * the layout must contain them all. A missing body or call to action leaves its space
     * INVISIBLE, while a missing icon is GONE and collapses.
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

        // The callback only forwards onVideoEnd to the superclass, so video ads get no extra
        // handling here.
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
     * A view can have only one parent, so any earlier parent is emptied first. The view is then
     * added to the cleared container, and any exception from these steps is logged and swallowed.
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
     * NATIVE_CACHE_1 reads ConstantAds.nativeAd and NATIVE_CACHE_2 reads nativeAd2. Any other
     * type, or an empty slot, yields null, which lets showNativeAdsPreload move on to preloading.
     */
    public View getNativeFacebookView(Context activity, NativeType typeCache, int layoutAdsId) {
        NativeAd nativeAdFb = null;
        if (typeCache == NativeType.NATIVE_CACHE_1){
            nativeAdFb = ConstantAds.nativeAd;
        }
        if (typeCache == NativeType.NATIVE_CACHE_2){
            nativeAdFb = ConstantAds.nativeAd2;
        }

        if (nativeAdFb != null)
            return inflateNativeFacebookAd(nativeAdFb, activity, layoutAdsId);
        else return null;

    }

    /**
     * Uses the same slot mapping for the Google ads held in unifiedNativeAd and unifiedNativeAd2.
     * The layout root must be a NativeAdView, because the inflated view is cast to it.
     */
    public View getNativeViewGG(Context context, NativeType typeCache, int layoutAdsId) {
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
     * Per-slot marks keyed by NativeType ordinal. A mark is false when a load starts and true
     * after a success or once every fallback is used up. preloadAds and preloadNativeFB create the
     * array lazily, so one of them must run before any loader callback writes to it.
     */
    private SparseBooleanArray isFinishLoadAds;

    /**
     * Requests one Google native ad for the given unit ID, with video set to start muted.
     */
    public void initNativeAdsMob(Activity activity, NativeType typeCache, String idAdUnit) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, idAdUnit);
        // On success, the ad already in the slot is destroyed before the new one replaces it, so
        // each slot holds at most one loaded ad.
        builder.forNativeAd(unifiedNativeAd -> {
            if (typeCache == NativeType.NATIVE_CACHE_1) {
                if (ConstantAds.unifiedNativeAd != null) {
                    ConstantAds.unifiedNativeAd.destroy();
                }
                ConstantAds.unifiedNativeAd = unifiedNativeAd;
                isFinishLoadAds.put(typeCache.ordinal(), true);
            }

            if (typeCache == NativeType.NATIVE_CACHE_2) {
                if (ConstantAds.unifiedNativeAd2 != null) {
                    ConstantAds.unifiedNativeAd2.destroy();
                }
                ConstantAds.unifiedNativeAd2 = unifiedNativeAd;
                isFinishLoadAds.put(typeCache.ordinal(), true);
            }

        });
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
                // With flag 3, Google is the first choice, so a failure falls back to the Facebook
                // ID list for the same slot. With flag 4, Google was itself the fallback, so the
                // slot is only marked finished.
                if (flag == 3) {
                    String[] listIdAds1 = (typeCache == NativeType.NATIVE_CACHE_1 ? AdsTestUtils.getNativeFbBottomHomeAds(activity) : AdsTestUtils.getNativeFbOtherAds(activity));
                    preloadNativeFB(activity, listIdAds1, typeCache);
                } else {
                    isFinishLoadAds.put(typeCache.ordinal(), true);
                }
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Resets the slot's mark, then starts the chain that the flag chooses. Flag 3 starts only when
     * called on the main thread. Off the main thread, and for flags other than 3 or 4, nothing
     * loads and the mark stays false.
     */
    public void preloadAds(Activity activity, NativeType typeCache) {
        if (isFinishLoadAds == null) isFinishLoadAds = new SparseBooleanArray();
        isFinishLoadAds.put(typeCache.ordinal(), false);

        if(flag == 3 && AdsTestUtils.runningOnMainThread()){
            // NATIVE_CACHE_1 uses the bottom-home ID lists and any other type uses the other
            // lists. Only the first Google ID is ever tried.
            String[] listIdAds = (typeCache == NativeType.NATIVE_CACHE_1 ? AdsTestUtils.getNativeBottomHomeAds(activity) : AdsTestUtils.getNativeOtherAds(activity));
            initNativeAdsMob(activity, typeCache, listIdAds[0]);
        } else if (flag == 4){
            String[] listIdAds1 = (typeCache == NativeType.NATIVE_CACHE_1 ? AdsTestUtils.getNativeFbBottomHomeAds(activity) : AdsTestUtils.getNativeFbOtherAds(activity));
            preloadNativeFB(activity, listIdAds1, typeCache);
        }

    }

    /**
     * Starts the Facebook chain at index 0. It does nothing for a null activity or when
     * AdsTestUtils.isInAppPurchase reports true.
     */
    public void preloadNativeFB(Activity activity, String[] listIdAds, NativeType typeCache) {
        if (activity == null || AdsTestUtils.isInAppPurchase(activity)) return;
        if (isFinishLoadAds == null) isFinishLoadAds = new SparseBooleanArray();
        isFinishLoadAds.put(typeCache.ordinal(), false);
        preloadNativeFB(activity, 0, listIdAds, typeCache);
    }

    /**
     * Prefers a cached Google ad over a Facebook one. With nothing cached, it starts a preload
     * instead, so the container stays as it was until a later call finds an ad.
     */
    public void showNativeAdsPreload(Activity activity, NativeType typeCache, FrameLayout groupAds, int layoutAdsId, int layoutAdsFbId) {
        if (activity == null || groupAds == null || AdsTestUtils.isInAppPurchase(activity))
            return;

        View view = getNativeViewGG(activity, typeCache, layoutAdsId);
        if (view == null) view = getNativeFacebookView(activity, typeCache, layoutAdsFbId);

        if (view != null) addMyViewToContainer(groupAds, view);
        else preloadAds(activity, typeCache);


    }

    /**
     * Tries the Facebook placement IDs in order, one request at a time, with each onError
     * recursing at the next index. For example, with two IDs that both fail, index 0 and then
     * index 1 fail, and index 2 reaches the end check.
     */
    public void preloadNativeFB(final Activity activity, final int indexLoadAds, final String[] listIdAds, final NativeType typeCache) {

        // Once past the end of the list, flag 4 on the main thread falls back to the first Google
        // ID; otherwise the slot is marked finished. Flag 3 only arrives here after Google has
        // already failed, and a failed Google fallback under flag 4 only marks the slot, so the
        // chain ends.
        if (activity == null || indexLoadAds >= listIdAds.length) {
            if (flag == 4 && AdsTestUtils.runningOnMainThread()) {
                String[] listIdAds2 = (typeCache == NativeType.NATIVE_CACHE_1 ? AdsTestUtils.getNativeBottomHomeAds(activity) : AdsTestUtils.getNativeOtherAds(activity));
                initNativeAdsMob(activity, typeCache, listIdAds2[0]);
            } else {
                isFinishLoadAds.put(typeCache.ordinal(), true);
            }
            return;
        }

        // Prepare the native ad.
        NativeAd nativeAd = new NativeAd(activity, listIdAds[indexLoadAds]);

        NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                preloadNativeFB(activity, indexLoadAds + 1, listIdAds, typeCache);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // As with Google ads, the earlier ad in the slot is destroyed before the newly
                // loaded ad takes its place.
                if (typeCache == NativeType.NATIVE_CACHE_1) {
                    if (ConstantAds.nativeAd != null) {
                        ConstantAds.nativeAd.destroy();
                    }
                    isFinishLoadAds.put(typeCache.ordinal(), true);
                    ConstantAds.nativeAd = nativeAd;
                }

                if (typeCache == NativeType.NATIVE_CACHE_2) {
                    if (ConstantAds.nativeAd2 != null) {
                        ConstantAds.nativeAd2.destroy();
                    }
                    isFinishLoadAds.put(typeCache.ordinal(), true);
                    ConstantAds.nativeAd2 = nativeAd;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };

        // Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener).build());


    }
}
