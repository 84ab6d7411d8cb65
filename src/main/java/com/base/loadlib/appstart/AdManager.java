/*
 * Picks and drives the app's banner, native, interstitial and rewarded ads from a per-placement
 * flag array read through AdsTestUtils.getFlagAds, where each slot selects the publisher network,
 * Facebook, or a combined order for one placement. Most entry points first return when there is no
 * activity or AdsTestUtils.isInAppPurchase holds, then set up the in-house cross view on the
 * container, then stop if AdsTestUtils.isCheckCountClickAvaiable fails, and only then hand off to
 * a per-network helper or a preload singleton. Interstitial placements need their init method
 * called before the matching show or reload method, because those read the helper fields the init
 * fills. The public show-popup methods gate on static ConstantAds counters and on the time since
 * AppOpenManager.getLastTimeShowAds, and each of their exits either calls the listener's
 * onAdsClose or passes the listener to an ad helper.
 */
package com.base.loadlib.appstart;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.base.loadlib.appstart.appsopenads.AppOpenManager;
import com.base.loadlib.appstart.viewcustom.OneBannerContainer;
import com.base.loadlib.appstart.viewcustom.OneNativeContainer;
import com.base.loadlib.appstart.viewcustom.OneNativeSmallContainer;
import com.facebook.ads.AdSize;

/**
 * One manager serves one activity: every helper it creates receives this activity and its
 * lifecycle, and the flags are reread from the activity on nearly every call rather than cached.
 */
public class AdManager {

    private static final int countShowPopupDetail = 0;
    private AppCompatActivity mActivity;
    private Lifecycle mLifecycle;
    /**
     * Handed to banner and native containers through setTrackingListenner;
     * initBannerOtherWithCacheFAN, showBannerPreload and showNativePreload do not attach it.
     */
    private CrossTrackingListenner mListenner;

    /**
     * Publisher interstitial helper for the in-app popup, flag slot 8. It is created by
     * initPopupInApp and read by reloadAds and showPopupInAppWithCacheFAN, so it stays null until
     * that init runs with value 1, 3 or 4.
     */
    private OnePublisherIntertitialAdUtils onePublisherIntertitialAdUtils;
    /**
     * Publisher interstitial helper for the editor popup, flag slot 9, created by
     * initPopupExEditor.
     */
    private OnePublisherIntertitialAdUtils onePublisherInterExAdUtils;
    /**
     * Publisher interstitial helper for the camera-back popup, flag slot 11, created by
     * initPopupDetailCameraBack.
     */
    private OnePublisherIntertitialAdUtils onePublisherInterDetailAdUtils;
    /**
     * Publisher interstitial helper for the open or discard popup, flag slot 7, created by
     * initPopupOpenDiscard.
     */
    private OnePublisherIntertitialAdUtils onePublisherInterOpenAdUtils;
    /**
     * Shared by all four popup init methods for flag value 2, so whichever of them ran last owns
     * it; the reload methods reuse it to load the getPopInAppFbAds ids again. The Facebook show
     * paths go through PreloadFacebookIntertitialsAdsUtils instead of this field.
     */
    private OneFacebookInterstitialUtils oneFacebookInterstitialUtils;
    /**
     * Set by initRewardAds; showRewardAds reports a load failure while it is null.
     */
    private OneRewardAdsUtils oneRewardAdsUtils;

    /**
     * Copy of flag slot 8 taken by initPopupInApp. reloadAds and showPopupInAppWithCacheFAN switch
     * on this stored value rather than rereading the flags, and it stays 0 until initPopupInApp
     * runs, which sends reloadAds to no branch and the show method to its closing default.
     */
    private int popupType;

    /**
     * Runs AdsTestUtils.checkTimeResetIfNeed once, before any other method of this manager can
     * read flags or counters through AdsTestUtils.
     */
    public AdManager(AppCompatActivity activity, Lifecycle lifecycle, CrossTrackingListenner listenner) {
        this.mActivity = activity;
        this.mLifecycle = lifecycle;

        AdsTestUtils.checkTimeResetIfNeed(activity);
        this.mListenner = listenner;
    }

    /**
     * Makes adView the only child of adLoaderContainer. Null arguments are ignored, and any
     * exception raised by the view calls is logged instead of thrown to the caller.
     */
    public static void addMyViewToContainer(final ViewGroup adLoaderContainer, View adView) {
        // Add this ad to the native ad view.
        if (adLoaderContainer == null || adView == null) {
            return;
        }

        try {
            // Android refuses to add a view that still has a parent, so the old parent is emptied
            // first; removeAllViews drops every child of that parent, not only adView.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            // Clearing the target first keeps exactly one ad view in it, so a second call with
            // another view replaces the first.
            adLoaderContainer.removeAllViews();
            adLoaderContainer.addView(adView);
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
    }

    /**
     * Shows an already cached native ad in layoutNative. Slot 4 picks the network for
     * NATIVE_CACHE_1 and slot 6 for every other type, the same slot choice that initNativeCache
     * and preLoadNativeAds make, so the show side and the load side agree on the network.
     */
    public static void showNativeAdCache(Context context, NativeType nativeType, FrameLayout layoutNative, int resPublisher, int resFacebook) {
        int position = 0;
        if (nativeType == NativeType.NATIVE_CACHE_1) {
            position = AdsTestUtils.getFlagAds(context)[4];
        } else {
            position = AdsTestUtils.getFlagAds(context)[6];
        }
        // The cross view is set up before the click-limit check, so even when that check fails the
        // container is configured with AdHouseUtils.getCrossNativeHome and its ad tag hidden.
        // Other FrameLayout types skip this step.
        if (layoutNative instanceof OneNativeContainer) {
            ((OneNativeContainer) layoutNative).getCrossNativeView().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeContainer) layoutNative).getCrossNativeView().setTagAd(false);
        } else if (layoutNative instanceof OneNativeSmallContainer) {
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().setTagAd(false);
        }

        // When the click limit reports unavailable, no network view is added and only the cross
        // setup above remains.
        if (!AdsTestUtils.isCheckCountClickAvaiable(context)) {
            return;
        }

        // Flag 0 or any value outside 1 to 4 matches no case and leaves only the cross view.
        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(context)) {
                    addMyViewToContainer(layoutNative, new OneFacebookNativeUtils().getNativeFacebookView(context, nativeType, resFacebook));
                }
                break;
            // Both views go through addMyViewToContainer, which clears the container each time, so
            // when the Facebook check passes the Facebook view ends up as the only child and
            // replaces the publisher view.
            case 1:
                addMyViewToContainer(layoutNative, new OnePublisherNativeAdUtils().getNativeView(context, nativeType, resPublisher));
                if (AdsTestUtils.isCheckFacebookAppInstalled(context)) {
                    addMyViewToContainer(layoutNative, new OneFacebookNativeUtils().getNativeFacebookView(context, nativeType, resFacebook));
                }
                break;
            case 3:
            case 4:
                // Casts context to Activity, so for flag values 3 and 4 the caller must pass an
                // Activity or a ClassCastException is thrown; the flag value itself is handed to
                // getInstance.
                PreloadNativeAdsUtils_3_4.getInstance(position).showNativeAdsPreload((Activity) context, nativeType, layoutNative, resPublisher, resFacebook);
                break;
        }
    }

    /**
     * Variant of showNativeAdCache that reads slot 5 and calls the helper overloads that take no
     * NativeType. It has no case for values 3 and 4, so those leave only the cross view.
     */
    public static void showNativeAdCache1(Context context, FrameLayout layoutNative, int resPublisher, int resFacebook) {
        int position = AdsTestUtils.getFlagAds(context)[5];
        if (layoutNative instanceof OneNativeContainer) {
            ((OneNativeContainer) layoutNative).getCrossNativeView().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeContainer) layoutNative).getCrossNativeView().setTagAd(false);
        } else if (layoutNative instanceof OneNativeSmallContainer) {
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().setTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(context)) {
            return;
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(context)) {
                    addMyViewToContainer(layoutNative, new OneFacebookNativeUtils().getNativeFacebookView(context, resFacebook));
                }
                break;
            case 1:
                addMyViewToContainer(layoutNative, new OnePublisherNativeAdUtils().getNativeView(context, resPublisher));
                if (AdsTestUtils.isCheckFacebookAppInstalled(context)) {
                    addMyViewToContainer(layoutNative, new OneFacebookNativeUtils().getNativeFacebookView(context, resFacebook));
                }
                break;
        }
    }

    /**
     * Uses the same slot 5 as showNativeAdCache1, but value 1 adds only the publisher view, with
     * no Facebook view placed after it.
     */
    public static void showNativeCache2(Context context, FrameLayout layoutNative, int resPublisher, int resFacebook) {
        int position = AdsTestUtils.getFlagAds(context)[5];
        if (layoutNative instanceof OneNativeContainer) {
            ((OneNativeContainer) layoutNative).getCrossNativeView().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeContainer) layoutNative).getCrossNativeView().setTagAd(false);
        } else if (layoutNative instanceof OneNativeSmallContainer) {
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().setTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(context)) {
            return;
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(context)) {
                    addMyViewToContainer(layoutNative, new OneFacebookNativeUtils().getNativeFacebookView(context, resFacebook));
                }
                break;
            case 1:
                addMyViewToContainer(layoutNative, new OnePublisherNativeAdUtils().getNativeView(context, resPublisher));
                break;
        }
    }

    // Flag values: 1 = publisher, 2 = Facebook, 3 = publisher before Facebook, 4 = Facebook before publisher.
    private void showPopupDetailWithCacheFANTypeCameraBack(boolean isShowAdWithCount, boolean isShowAdWithDelay, OnAdsPopupListenner onAdsPopupListenner) {
        // Private worker for the camera-back popup, reached from the public overload of the same
        // name. It shows only when both conditions are true and otherwise calls onAdsClose, and
        // flag slot 11 picks the network, with values 3 and 4 handing
        // onePublisherInterDetailAdUtils to the combined-order helpers.
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        // Both conditions come from the public overload; when the count matches but the delay has
        // not passed, the listener is closed here without an ad.
        if (isShowAdWithCount && isShowAdWithDelay) {
            if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
                onAdsPopupListenner.onAdsClose();
                return;
            }
            int position = AdsTestUtils.getFlagAds(mActivity)[11];
            switch (position) {
                case 2:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        // Facebook popups come from the shared preload singleton, not from
                        // oneFacebookInterstitialUtils; when the Facebook check fails the listener
                        // is closed so the caller still receives its callback.
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showInterstitialAds(mActivity, onAdsPopupListenner);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                case 1:
                    // A null helper means initPopupDetailCameraBack has not run with value 1, 3 or
                    // 4; closing lets the caller continue instead of waiting for an ad.
                    if (onePublisherInterDetailAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }
                    onePublisherInterDetailAdUtils.showInterstitialAds(onAdsPopupListenner);
                    break;
                case 4:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showFANAdsBeforeAdmob(mActivity, onAdsPopupListenner, onePublisherInterDetailAdUtils);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                case 3:
                    if (onePublisherInterDetailAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }
                    onePublisherInterDetailAdUtils.showAdmobBeforeFAN(onAdsPopupListenner, mActivity);
                    break;
                // Flag 0 or any value outside 1 to 4 closes without an ad.
                default:
                    onAdsPopupListenner.onAdsClose();
            }
        } else {
            onAdsPopupListenner.onAdsClose();
        }
    }

    /**
     * Same flow as the camera-back worker, using flag slot 9 and onePublisherInterExAdUtils, which
     * initPopupExEditor creates.
     */
    private void showPopupExWithCacheFANTypeEditor(boolean isShowAdWithCount, boolean isShowAdWithDelay, OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (isShowAdWithCount && isShowAdWithDelay) {
            if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
                onAdsPopupListenner.onAdsClose();
                return;
            }
            int position = AdsTestUtils.getFlagAds(mActivity)[9];
            switch (position) {
                case 2:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showInterstitialAds(mActivity, onAdsPopupListenner);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                case 1:
                    if (onePublisherInterExAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }

                    onePublisherInterExAdUtils.showInterstitialAds(onAdsPopupListenner);
                    break;
                case 4:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showFANAdsBeforeAdmob(mActivity, onAdsPopupListenner, onePublisherInterExAdUtils);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                case 3:
                    if (onePublisherInterExAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }
                    onePublisherInterExAdUtils.showAdmobBeforeFAN(onAdsPopupListenner, mActivity);
                    break;
                default:
                    onAdsPopupListenner.onAdsClose();
            }
        } else {
            onAdsPopupListenner.onAdsClose();
        }
    }

    /**
     * Same flow again, using flag slot 7 and onePublisherInterOpenAdUtils from
     * initPopupOpenDiscard.
     */
    private void showPopupOpenWithCacheFANTypeDiscard(boolean isShowAdWithCount, boolean isShowAdWithDelay, OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (isShowAdWithCount && isShowAdWithDelay) {
            if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
                onAdsPopupListenner.onAdsClose();
                return;
            }
            int position = AdsTestUtils.getFlagAds(mActivity)[7];
            switch (position) {
                case 2:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showInterstitialAds(mActivity, onAdsPopupListenner);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                case 1:
                    if (onePublisherInterOpenAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }

                    onePublisherInterOpenAdUtils.showInterstitialAds(onAdsPopupListenner);
                    break;
                case 4:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showFANAdsBeforeAdmob(mActivity, onAdsPopupListenner, onePublisherInterOpenAdUtils);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                case 3:
                    if (onePublisherInterOpenAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }
                    onePublisherInterOpenAdUtils.showAdmobBeforeFAN(onAdsPopupListenner, mActivity);
                    break;
                default:
                    onAdsPopupListenner.onAdsClose();
            }
        } else {
            onAdsPopupListenner.onAdsClose();
        }
    }

    /**
     * Loads a banner chosen by flag slot 2 into viewGroup after preparing the cross banner on
     * oneBannerContainer. Unlike initBannerHome it does not consult the click limit; for Facebook
     * it passes the whole getBannerExitAds array with a 50 high banner size, for the publisher
     * only the first id.
     */
    public void initAdaptiveBanner(OneBannerContainer oneBannerContainer, ViewGroup viewGroup) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[2];
        if (oneBannerContainer != null) {
            oneBannerContainer.setTrackingListenner(mListenner);
            oneBannerContainer.getCrossBannerView().initCrossBanner(AdHouseUtils.get().getCrossBannerHome());
            oneBannerContainer.getCrossBannerView().showTagAd(false);
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    AdSize adSize = AdSize.BANNER_HEIGHT_50;
                    new OneFacebookBannerUtils(mActivity, mLifecycle).initBannerFacebook(viewGroup, AdsTestUtils.getBannerExitAds(mActivity), adSize);
                }
                break;
            case 1:
                // Index 0 is read with no length check, so getBannerExitAds must return at least
                // one id when the flag is 1.
                new OnePublisherBannerAdUtils(mActivity, mLifecycle).initAdaptiveBanner(viewGroup, AdsTestUtils.getBannerExitAds(mActivity)[0]);
                break;
        }
    }

    /**
     * Same slot 2 as initAdaptiveBanner; it differs only in taking the Facebook ids from
     * getBannerFbExitAds and in calling the publisher helper's initBannerExit.
     */
    public void initBannerExit(OneBannerContainer oneBannerContainer, ViewGroup viewGroup) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[2];
        if (oneBannerContainer != null) {
            oneBannerContainer.setTrackingListenner(mListenner);
            oneBannerContainer.getCrossBannerView().initCrossBanner(AdHouseUtils.get().getCrossBannerHome());
            oneBannerContainer.getCrossBannerView().showTagAd(false);
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    AdSize adSize = AdSize.BANNER_HEIGHT_50;
                    new OneFacebookBannerUtils(mActivity, mLifecycle).initBannerFacebook(viewGroup, AdsTestUtils.getBannerFbExitAds(mActivity), adSize);
                }
                break;
            case 1:
                new OnePublisherBannerAdUtils(mActivity, mLifecycle).initBannerExit(viewGroup, AdsTestUtils.getBannerExitAds(mActivity)[0]);
                break;
        }
    }

    /**
     * Home banner chosen by flag slot 0. The cross banner is prepared before the click-limit
     * check, so it is configured even when no network banner is requested.
     */
    public void initBannerHome(OneBannerContainer oneBannerContainer, ViewGroup viewGroup) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[0];
        if (oneBannerContainer != null) {
            oneBannerContainer.setTrackingListenner(mListenner);
            oneBannerContainer.getCrossBannerView().initCrossBanner(AdHouseUtils.get().getCrossBannerHome());
            oneBannerContainer.getCrossBannerView().showTagAd(false);
        }
        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            return;
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    AdSize adSize = AdSize.BANNER_HEIGHT_50;
                    new OneFacebookBannerUtils(mActivity, mLifecycle).initBannerFacebook(viewGroup, AdsTestUtils.getBannerFbHomeAds(mActivity), adSize);
                }
                break;
            case 1:
                new OnePublisherBannerAdUtils(mActivity, mLifecycle).initBannerAdaptive(viewGroup, AdsTestUtils.getBannerHomeAds(mActivity)[0]);
                break;
        }
    }

    /**
     * Banner chosen by flag slot 1, with no click-limit check. When there is no activity or the
     * user purchased, the container is hidden instead of left empty.
     */
    public void initBannerOther(OneBannerContainer oneBannerContainer, ViewGroup viewGroup) {
        if (mActivity != null && !AdsTestUtils.isInAppPurchase(mActivity)) {
            int position = AdsTestUtils.getFlagAds(mActivity)[1];
            if (oneBannerContainer != null) {
                oneBannerContainer.setTrackingListenner(mListenner);
                oneBannerContainer.getCrossBannerView().initCrossBanner(AdHouseUtils.get().getCrossBannerHome());
                oneBannerContainer.getCrossBannerView().showTagAd(false);
            }

            switch (position) {
                case 2:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        AdSize adSize = AdSize.BANNER_HEIGHT_50;
                        new OneFacebookBannerUtils(mActivity, mLifecycle).initBannerFacebook(viewGroup, AdsTestUtils.getBannerFbOtherAds(mActivity), adSize);
                    }
                    break;
                case 1:
                    new OnePublisherBannerAdUtils(mActivity, mLifecycle).initBannerAdaptive(viewGroup, AdsTestUtils.getBannerOtherAds(mActivity)[0]);
                    break;
            }
        } else {
            oneBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Slot 1 banner that loads only the publisher network; value 2 does nothing in this method,
     * leaving Facebook to initFacebookBannerOther and showFacebookBannerOther. It does not attach
     * mListenner to the container.
     */
    public void initBannerOtherWithCacheFAN(OneBannerContainer oneBannerContainer, ViewGroup viewGroup) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[1];
        if (oneBannerContainer != null) {
            oneBannerContainer.getCrossBannerView().initCrossBanner(AdHouseUtils.get().getCrossBannerHome());
            oneBannerContainer.getCrossBannerView().showTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            return;
        }

        switch (position) {
            case 1:
                new OnePublisherBannerAdUtils(mActivity, mLifecycle).initBannerAdaptive(viewGroup, AdsTestUtils.getBannerOtherAds(mActivity)[0]);
                break;
        }
    }

    /**
     * Preloads a Facebook banner with the other-screen ids; it applies no flag, purchase or
     * Facebook check, so callers decide when it runs.
     */
    public void initFacebookBannerOther() {
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        new OneFacebookBannerUtils(mActivity, mLifecycle).preloadBannerFacebook(AdsTestUtils.getBannerFbOtherAds(mActivity), adSize);
    }

    /**
     * Bottom home native chosen by flag slot 4. The tracking listener and cross view are attached
     * for both container types before the click-limit check; Facebook then uses the bottom-home
     * Facebook ids and the publisher the first bottom-home id, both as NATIVE_NORMAL with their
     * own layout resource.
     */
    public void initNativeBottomHome(FrameLayout layoutNative, int resPublisher, int resFacebook) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[4];

        if (layoutNative instanceof OneNativeContainer) {
            ((OneNativeContainer) layoutNative).setTrackingListenner(mListenner);
            ((OneNativeContainer) layoutNative).getCrossNativeView().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeContainer) layoutNative).getCrossNativeView().setTagAd(false);
        } else if (layoutNative instanceof OneNativeSmallContainer) {
            ((OneNativeSmallContainer) layoutNative).setTrackingListenner(mListenner);
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().setTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            return;
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    new OneFacebookNativeUtils(mActivity, mLifecycle).
                            initNativeFacebook(layoutNative, resFacebook, AdsTestUtils.getNativeFbBottomHomeAds(mActivity), NativeType.NATIVE_NORMAL);
                }
                break;
            case 1:
                new OnePublisherNativeAdUtils(mActivity, mLifecycle).
                        initNativeGoogleAds(mActivity, AdsTestUtils.getNativeBottomHomeAds(mActivity)[0], layoutNative, resPublisher, NativeType.NATIVE_NORMAL);
                break;
        }
    }

    /**
     * Fills a native cache without a container and without the click-limit check. Example:
     * NATIVE_CACHE_1 with slot 4 equal to 2 and the Facebook check passing calls
     * initNativeFacebook with a null layout, resource 0 and getNativeFbBottomHomeAds; any other
     * type reads slot 6 and the other-screen ids instead.
     */
    public void initNativeCache(NativeType nativeType) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[nativeType == NativeType.NATIVE_CACHE_1 ? 4 : 6];
        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    String[] nativeIds = nativeType == NativeType.NATIVE_CACHE_1 ? AdsTestUtils.getNativeFbBottomHomeAds(mActivity) : AdsTestUtils.getNativeFbOtherAds(mActivity);
                    new OneFacebookNativeUtils(mActivity, mLifecycle).initNativeFacebook(null, 0, nativeIds, nativeType);
                }
                break;
            case 1:
                String[] nativeId = nativeType == NativeType.NATIVE_CACHE_1 ? AdsTestUtils.getNativeBottomHomeAds(mActivity) : AdsTestUtils.getNativeOtherAds(mActivity);
                new OnePublisherNativeAdUtils(mActivity, mLifecycle).initNativeGoogleAdsCache(mActivity, nativeId[0], nativeType);
                break;
            case 3:
            case 4:
                PreloadNativeAdsUtils_3_4.getInstance(position).preloadAds(mActivity, nativeType);
                break;
        }
    }

    /**
     * Caches under NATIVE_CACHE_1 but picks the network from slot 5 and uses the other-screen ids,
     * unlike initNativeCache, which uses slot 4 and the bottom-home ids for that type; values 3
     * and 4 load nothing here.
     */
    public void initNativeCache1() {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[5];

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    new OneFacebookNativeUtils(mActivity, mLifecycle).initNativeFacebook(null, 0, AdsTestUtils.getNativeFbOtherAds(mActivity), NativeType.NATIVE_CACHE_1);
                }
                break;
            case 1:
                new OnePublisherNativeAdUtils(mActivity, mLifecycle).initNativeGoogleAdsCache(mActivity, AdsTestUtils.getNativeOtherAds(mActivity)[0], NativeType.NATIVE_CACHE_1);
                break;
        }
    }

    /**
     * Exit native chosen by flag slot 6. Unlike the other native init methods it hides
     * layoutNative when there is no activity or the user purchased, and it prepares only
     * OneNativeContainer, using the other-screen cross data; the publisher gets the first
     * getNativeOtherAds id and Facebook the exit Facebook ids.
     */
    public void initNativeExitHome(FrameLayout layoutNative, int resPublisher, int resFacebook) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            layoutNative.setVisibility(View.GONE);
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[6];

        if (layoutNative instanceof OneNativeContainer) {
            ((OneNativeContainer) layoutNative).setTrackingListenner(mListenner);
            ((OneNativeContainer) layoutNative).getCrossNativeView().initCrossNative(AdHouseUtils.get().getCrossNativeOther());
            ((OneNativeContainer) layoutNative).getCrossNativeView().setTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            return;
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    new OneFacebookNativeUtils(mActivity, mLifecycle).initNativeFacebook(layoutNative, resFacebook, AdsTestUtils.getNativeFbExitAds(mActivity), NativeType.NATIVE_NORMAL);
                }
                break;
            case 1:
                new OnePublisherNativeAdUtils(mActivity, mLifecycle).initNativeGoogleAds(mActivity, AdsTestUtils.getNativeOtherAds(mActivity)[0], layoutNative, resPublisher, NativeType.NATIVE_NORMAL);
                break;
        }
    }

    /**
     * Top home native chosen by flag slot 3, prepared like initNativeBottomHome but with the
     * top-home ids.
     */
    public void initNativeTopHome(FrameLayout layoutNative, int resPublisher, int resFacebook) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[3];

        if (layoutNative instanceof OneNativeContainer) {
            ((OneNativeContainer) layoutNative).setTrackingListenner(mListenner);
            ((OneNativeContainer) layoutNative).getCrossNativeView().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeContainer) layoutNative).getCrossNativeView().setTagAd(false);
        } else if (layoutNative instanceof OneNativeSmallContainer) {
            ((OneNativeSmallContainer) layoutNative).setTrackingListenner(mListenner);
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().setTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            return;
        }

        switch (position) {
            case 2:
                if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    new OneFacebookNativeUtils(mActivity, mLifecycle).initNativeFacebook(layoutNative, resFacebook, AdsTestUtils.getNativeFbTopHomeAds(mActivity), NativeType.NATIVE_NORMAL);
                }
                break;
            case 1:
                new OnePublisherNativeAdUtils(mActivity, mLifecycle).initNativeGoogleAds(mActivity, AdsTestUtils.getNativeTopHomeAds(mActivity)[0], layoutNative, resPublisher, NativeType.NATIVE_NORMAL);
                break;
        }
    }

    /**
     * Creates the helper for flag slot 11. It must run before
     * showPopupDetailWithCacheFANTypeCameraBack and reloadAdsDetailCameraBack, which close or
     * return while the helper is null. Purchase is checked only after the helper exists, so a
     * purchased user gets an initialised helper but no load.
     */
    public void initPopupDetailCameraBack() {
        if (mActivity == null) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[11];
        switch (position) {
            case 2:
                // Value 2 replaces the shared Facebook helper even when the Facebook check or the
                // purchase check then stops the load.
                oneFacebookInterstitialUtils = new OneFacebookInterstitialUtils(mActivity, mLifecycle);
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }

                if (AdsTestUtils.isInAppPurchase(mActivity))
                    return;
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
            case 1:
            case 3:
            case 4:
                // Values 1, 3 and 4 all need the publisher helper, because 3 and 4 pass it to the
                // combined Facebook paths at show time.
                onePublisherInterDetailAdUtils = new OnePublisherIntertitialAdUtils(mActivity, mLifecycle);
                onePublisherInterDetailAdUtils.init(AdsTestUtils.getPopInAppDetailAds(mActivity)[0]);
                if (AdsTestUtils.isInAppPurchase(mActivity))
                    return;
                onePublisherInterDetailAdUtils.reloadAds();
                break;
        }
    }

    /**
     * Slot 9 counterpart of initPopupDetailCameraBack, taking the publisher id from
     * getPopInAppExitAds; its Facebook branch loads the same getPopInAppFbAds ids as the other
     * popup inits.
     */
    public void initPopupExEditor() {
        if (mActivity == null) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[9];
        switch (position) {
            case 2:
                oneFacebookInterstitialUtils = new OneFacebookInterstitialUtils(mActivity, mLifecycle);
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }

                if (AdsTestUtils.isInAppPurchase(mActivity))
                    return;
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
            case 1:
            case 3:
            case 4:
                onePublisherInterExAdUtils = new OnePublisherIntertitialAdUtils(mActivity, mLifecycle);
                onePublisherInterExAdUtils.init(AdsTestUtils.getPopInAppExitAds(mActivity)[0]);
                if (AdsTestUtils.isInAppPurchase(mActivity))
                    return;
                onePublisherInterExAdUtils.reloadAds();
                break;
        }
    }

    /**
     * Stores slot 8 in popupType and then builds the matching helper, so the other in-app popup
     * methods depend on this call. Example: slot 8 equal to 3 creates
     * onePublisherIntertitialAdUtils and, unless purchased, starts loading it; later
     * showPopupInAppWithCacheFAN sends it through showAdmobBeforeFAN.
     */
    public void initPopupInApp() {
        if (mActivity == null) {
            return;
        }
        popupType = AdsTestUtils.getFlagAds(mActivity)[8];
        switch (popupType) {
            case 1:
            case 3:
            case 4:
                onePublisherIntertitialAdUtils = new OnePublisherIntertitialAdUtils(mActivity, mLifecycle);
                onePublisherIntertitialAdUtils.init(AdsTestUtils.getPopInAppAds(mActivity)[0]);
                if (AdsTestUtils.isInAppPurchase(mActivity))
                    return;
                onePublisherIntertitialAdUtils.reloadAds();
                break;
            case 2:
                oneFacebookInterstitialUtils = new OneFacebookInterstitialUtils(mActivity, mLifecycle);
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }

                if (AdsTestUtils.isInAppPurchase(mActivity)) {
                    return;
                }
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
        }
    }

    /**
     * Slot 7 counterpart of the other popup inits, taking the publisher id from getPopOpenAds.
     */
    public void initPopupOpenDiscard() {
        if (mActivity == null) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[7];
        switch (position) {
            case 2:
                oneFacebookInterstitialUtils = new OneFacebookInterstitialUtils(mActivity, mLifecycle);
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }

                if (AdsTestUtils.isInAppPurchase(mActivity))
                    return;
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
            case 1:
            case 3:
            case 4:
                onePublisherInterOpenAdUtils = new OnePublisherIntertitialAdUtils(mActivity, mLifecycle);
                onePublisherInterOpenAdUtils.init(AdsTestUtils.getPopOpenAds(mActivity)[0]);
                if (AdsTestUtils.isInAppPurchase(mActivity))
                    return;
                onePublisherInterOpenAdUtils.reloadAds();
                break;
        }
    }

    /**
     * Creates and initialises the reward helper unless the user purchased; showRewardAds relies on
     * this having run.
     */
    public void initRewardAds() {
        if (AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }

        oneRewardAdsUtils = new OneRewardAdsUtils(mActivity, mLifecycle);
        oneRewardAdsUtils.init();
    }

    /**
     * Shows the Facebook preload banner again when flag slot 1 is 2 and both the Facebook and
     * click-limit checks pass; every other value does nothing.
     */
    public void onResume(ViewGroup viewGroup) {
        int position = AdsTestUtils.getFlagAds(mActivity)[1];
        switch (position) {
            case 2:
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }
                if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
                    return;
                }
                PreloadFacebookBannerAdsUtils.getInstances().showBanner2(mActivity, viewGroup);
                break;
        }
    }

    /**
     * Preloads the slot 1 banner on the UI thread, returning early for any value other than 2.
     */
    public void preLoadBannerAds() {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[1];
        if (position != 2) {
            return;
        }

        switch (position) {
            case 2: {
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise, so the preload singleton is touched only from the main thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreloadFacebookBannerAdsUtils.getInstances().preLoadBanner(mActivity);
                    }
                });
                break;
            }
            case 1:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreloadAdmobPublisherBannerAdUtils.getInstance().init(mActivity);
                    }
                });
        }
    }

    /**
     * Uses the same slot choice as initNativeCache, 4 for NATIVE_CACHE_1 and 6 otherwise. The
     * activity argument, not mActivity, goes to the preload singletons, while mActivity drives the
     * guards and the thread.
     */
    public void preLoadNativeAds(final Activity activity, final NativeType nativeType) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[nativeType == NativeType.NATIVE_CACHE_1 ? 4 : 6];

        switch (position) {
            case 2: {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreloadFacebookNativeAdsUtils.getInstance().preloadNative(activity, nativeType);
                    }
                });
                break;
            }
            case 1:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreloadPublisherNativeAdsUtils.instance().preloadNative(activity, nativeType);
                    }
                });
                break;
            case 3:
            case 4:
                // The matched flag value is carried into the Runnable so the singleton for 3 or 4
                // receives the same value the switch chose.
                int flagAd = position;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreloadNativeAdsUtils_3_4.getInstance(flagAd).preloadAds(activity, nativeType);
                    }
                });
                break;
        }
    }

    /**
     * Starts an interstitial preload singleton from flag slot 8 on the UI thread. Values 2, 3 and
     * 4 all initialise the Facebook preload singleton, which the in-app show paths use for 2 and
     * 4.
     */
    public void preloadIntertitialAds() {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(mActivity)[8];
        if (position == 1) {
            return;
        }

        switch (position) {
            case 2:
            case 3:
            case 4:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().init();
                    }
                });
                break;
            case 1:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PreloadAdmobIntertitialAdsUtils.getInstance().init();
                    }
                });
                break;
        }
    }

    /**
     * Loads the in-app popup again, switching on the stored popupType; before initPopupInApp has
     * created a helper it returns without loading.
     */
    public void reloadAds() {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }

        switch (popupType) {
            case 2:
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }
                if (oneFacebookInterstitialUtils == null) {
                    return;
                }
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
            case 1:
            case 3:
            case 4:
                if (onePublisherIntertitialAdUtils == null) {
                    return;
                }
                onePublisherIntertitialAdUtils.reloadAds();
                break;

        }
    }

    /**
     * Rereads slot 11 instead of storing it, so if the flags change after
     * initPopupDetailCameraBack, the helper for the new value may still be null and the method
     * returns.
     */
    public void reloadAdsDetailCameraBack() {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }

        int position = AdsTestUtils.getFlagAds(mActivity)[11];
        switch (position) {
            case 2:
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }
                if (oneFacebookInterstitialUtils == null) {
                    return;
                }
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
            case 1:
            case 3:
            case 4:
                if (onePublisherInterDetailAdUtils == null) {
                    return;
                }
                onePublisherInterDetailAdUtils.reloadAds();
                break;
        }
    }

    /**
     * Slot 9 counterpart of reloadAdsDetailCameraBack, reloading onePublisherInterExAdUtils or the
     * shared Facebook helper.
     */
    public void reloadAdsExEditor() {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }

        int position = AdsTestUtils.getFlagAds(mActivity)[9];
        switch (position) {
            case 2:
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }
                if (oneFacebookInterstitialUtils == null) {
                    return;
                }
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
            case 1:
            case 3:
            case 4:
                if (onePublisherInterExAdUtils == null) {
                    return;
                }
                onePublisherInterExAdUtils.reloadAds();
                break;
        }
    }

    /**
     * Slot 7 counterpart, reloading onePublisherInterOpenAdUtils or the shared Facebook helper.
     */
    public void reloadAdsOpenDiscard() {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }

        int position = AdsTestUtils.getFlagAds(mActivity)[7];
        switch (position) {
            case 2:
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }
                if (oneFacebookInterstitialUtils == null) {
                    return;
                }
                oneFacebookInterstitialUtils.loadFacebookOnly(mActivity, AdsTestUtils.getPopInAppFbAds(mActivity));
                break;
            case 1:
            case 3:
            case 4:
                if (onePublisherInterOpenAdUtils == null) {
                    return;
                }
                onePublisherInterOpenAdUtils.reloadAds();
                break;
        }
    }

    /**
     * Shows the preloaded slot 1 banner in viewGroup. A null viewGroup returns before anything,
     * including the cross setup, and the flags here are read through AppContext's context rather
     * than mActivity.
     */
    public void showBannerPreload(OneBannerContainer oneBannerContainer, ViewGroup viewGroup) {
        if (mActivity == null || viewGroup == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }

        if (oneBannerContainer != null) {
            oneBannerContainer.getCrossBannerView().initCrossBanner(AdHouseUtils.get().getCrossBannerHome());
            oneBannerContainer.getCrossBannerView().showTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            return;
        }

        int position = AdsTestUtils.getFlagAds(AppContext.get().getContext())[1];
        switch (position) {
            case 2:
                PreloadFacebookBannerAdsUtils.getInstances().showBanner(mActivity, mLifecycle, viewGroup);
                break;
            case 1:
                PreloadAdmobPublisherBannerAdUtils.getInstance().showPublisherBanner(mActivity, mLifecycle, viewGroup);
                break;
        }
    }

    /**
     * Puts the static ConstantAds.BANNER_FACEBOOK_CACHE view into viewGroup when slot 1 is 2 and
     * the Facebook check passes; addMyViewToContainer detaches it from any earlier parent first,
     * so the same cached view can move between screens.
     */
    public void showFacebookBannerOther(ViewGroup viewGroup) {
        int position = AdsTestUtils.getFlagAds(mActivity)[1];
        switch (position) {
            case 2:
                if (!AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                    return;
                }
                if (ConstantAds.BANNER_FACEBOOK_CACHE != null) {
                    addMyViewToContainer(viewGroup, ConstantAds.BANNER_FACEBOOK_CACHE);
                }
                break;
        }
    }

    /**
     * Shows a preloaded interstitial for slot 8 values 1 or 2. Unlike the popup methods, it
     * returns without calling the listener when there is no activity, the user purchased, or the
     * value is anything else.
     */
    public void showIntertitialAdsPreload(OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }
        int position = AdsTestUtils.getFlagAds(AppContext.get().getContext())[8];

        switch (position) {
            case 2:
                PreloadFacebookIntertitialsAdsUtils.getInstances().showInterstitialAds(mActivity, onAdsPopupListenner);
                break;
            case 1:
                PreloadAdmobIntertitialAdsUtils.getInstance().showInterstitialAds(mActivity, onAdsPopupListenner);
                break;
        }
    }

    /**
     * Shows an ad from the preload singletons, reading slot 4 for NATIVE_CACHE_1 and slot 6
     * otherwise, the same slots preLoadNativeAds reads. Value 2 goes straight to the Facebook
     * singleton with no Facebook check, and the cross view is prepared before the click-limit
     * check.
     */
    public void showNativePreload(Activity activity, FrameLayout layoutNative, NativeType nativeType, int resPublisher, int resFacebook) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            return;
        }

        if (layoutNative instanceof OneNativeContainer) {
            ((OneNativeContainer) layoutNative).getCrossNativeView().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeContainer) layoutNative).getCrossNativeView().setTagAd(false);
        } else if (layoutNative instanceof OneNativeSmallContainer) {
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().initCrossNative(AdHouseUtils.get().getCrossNativeHome());
            ((OneNativeSmallContainer) layoutNative).getCrossNativeViewSmall().setTagAd(false);
        }

        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            return;
        }
        int position = 0;
        if (nativeType == NativeType.NATIVE_CACHE_1) {
            position = AdsTestUtils.getFlagAds(mActivity)[4];
        } else {
            position = AdsTestUtils.getFlagAds(mActivity)[6];
        }
        switch (position) {
            case 2:
                PreloadFacebookNativeAdsUtils.getInstance().showNativeAd(activity, nativeType, layoutNative, resFacebook);
                break;
            case 1:
                PreloadPublisherNativeAdsUtils.instance().showNativeCache(activity, nativeType, layoutNative, resPublisher);
                break;
            case 3:
            case 4:
                PreloadNativeAdsUtils_3_4.getInstance(position).showNativeAdsPreload(activity, nativeType, layoutNative, resPublisher, resFacebook);
                break;
        }
    }

    /**
     * Public worker for the in-app popup that takes both conditions from the caller and switches
     * on the stored popupType; values 3 and 4 use onePublisherIntertitialAdUtils as the publisher
     * side of the combined order.
     */
    public void showPopupInAppWithCacheFAN(boolean isShowAdWithCount, boolean isShowAdWithDelay, OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (isShowAdWithCount && isShowAdWithDelay) {
            if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
                onAdsPopupListenner.onAdsClose();
                return;
            }
            switch (popupType) {
                case 1:
                    if (onePublisherIntertitialAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }
                    onePublisherIntertitialAdUtils.showInterstitialAds(onAdsPopupListenner);
                    break;
                case 4:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showFANAdsBeforeAdmob(mActivity, onAdsPopupListenner, onePublisherIntertitialAdUtils);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                case 3:
                    if (onePublisherIntertitialAdUtils == null) {
                        onAdsPopupListenner.onAdsClose();
                        return;
                    }
                    onePublisherIntertitialAdUtils.showAdmobBeforeFAN(onAdsPopupListenner, mActivity);
                    break;
                case 2:
                    if (AdsTestUtils.isCheckFacebookAppInstalled(mActivity)) {
                        PreloadFacebookIntertitialsAdsUtils.getInstances().showInterstitialAds(mActivity, onAdsPopupListenner);
                    } else {
                        onAdsPopupListenner.onAdsClose();
                    }
                    break;
                default:
                    onAdsPopupListenner.onAdsClose();
            }
        } else {
            onAdsPopupListenner.onAdsClose();
        }
    }

    /**
     * Count-and-delay gate for the in-app popup. A count of zero from getCount_preview_back turns
     * the popup off, which also keeps the modulo below from dividing by zero.
     */
    public void showPopupInappWithCacheFAN(OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (AdsTestUtils.getCount_preview_back(mActivity) == 0) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        // Example: with a count of 3, ConstantAds.countPreviewPhoto values 0, 3 and 6 pass while
        // 1, 2 and 4 do not. The counter is static, so every AdManager shares it.
        boolean isShowAdWithCount = ((ConstantAds.countPreviewPhoto % AdsTestUtils.getCount_preview_back(mActivity)) == 0);
        // The delay is scaled by 1000 to compare with milliseconds; with a delay of 30 the last ad
        // must be at least 30000 ms old.
        boolean isShowAdWithDelay = (System.currentTimeMillis() - AppOpenManager.getLastTimeShowAds() >= AdsTestUtils.getAdstime_delay(AppContext.get().getContext()) * 1000);
        AdsTestUtils.logs("AdManager", "isShowAdWithCount " + isShowAdWithCount + ", isShowAdWithDelay " + isShowAdWithDelay);

        // Only the skip path advances the counter in this method; when the count matches, the
        // counter keeps its value and the worker decides, closing without an ad if the delay has
        // not passed.
        if (!isShowAdWithCount) {
            ConstantAds.countPreviewPhoto++;
            onAdsPopupListenner.onAdsClose();
            return;
        }

        showPopupInAppWithCacheFAN(isShowAdWithCount, isShowAdWithDelay, onAdsPopupListenner);
    }

    /**
     * A purchased user gets onUnlockFeatures at once with no ad; a missing helper or activity
     * reports onRewardedVideoAdLoadedFail, so initRewardAds must have run first.
     */
    public void showRewardAds(RewardedVideoListener rewardedVideoListener) {
        if (AdsTestUtils.isInAppPurchase(mActivity)) {
            rewardedVideoListener.onUnlockFeatures();
            return;
        }

        if (oneRewardAdsUtils == null || mActivity == null) {
            rewardedVideoListener.onRewardedVideoAdLoadedFail();
            return;
        }
        oneRewardAdsUtils.loadAndShowNow(rewardedVideoListener);
    }

    /**
     * Camera-back gate on getCount_preview_camera and ConstantAds.countSaveCamera, following the
     * same steps as the in-app gate.
     */
    public void showPopupDetailWithCacheFANTypeCameraBack(OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (AdsTestUtils.getCount_preview_camera(mActivity) == 0) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        // Example: with a count of 2, countSaveCamera 0 goes on to the worker, while 1 is raised
        // to 2 and the listener is closed.
        boolean isShowAdWithCount = ((ConstantAds.countSaveCamera % AdsTestUtils.getCount_preview_camera(mActivity)) == 0);
        boolean isShowAdWithDelay = (System.currentTimeMillis() - AppOpenManager.getLastTimeShowAds() >= AdsTestUtils.getAdstime_delay(AppContext.get().getContext()) * 1000);
        AdsTestUtils.logs("AdManager", "isShowAdWithCount " + isShowAdWithCount + ", isShowAdWithDelay " + isShowAdWithDelay);

        if (!isShowAdWithCount) {
            ConstantAds.countSaveCamera++;
            onAdsPopupListenner.onAdsClose();
            return;
        }

        showPopupDetailWithCacheFANTypeCameraBack(isShowAdWithCount, isShowAdWithDelay, onAdsPopupListenner);
    }

    /**
     * Editor gate on getCount_editor and ConstantAds.countEditor, following the same steps as the
     * in-app gate.
     */
    public void showPopupExWithCacheFANTypeEditor(OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (AdsTestUtils.getCount_editor(mActivity) == 0) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        // Example: with a count of 4, countEditor 5 gives remainder 1, so the counter becomes 6
        // and the listener is closed without an ad.
        boolean isShowAdWithCount = ((ConstantAds.countEditor % AdsTestUtils.getCount_editor(mActivity)) == 0);
        boolean isShowAdWithDelay = (System.currentTimeMillis() - AppOpenManager.getLastTimeShowAds() >= AdsTestUtils.getAdstime_delay(AppContext.get().getContext()) * 1000);
        AdsTestUtils.logs("AdManager", "isShowAdWithCount " + isShowAdWithCount + ", isShowAdWithDelay " + isShowAdWithDelay);

        if (!isShowAdWithCount) {
            ConstantAds.countEditor++;
            onAdsPopupListenner.onAdsClose();
            return;
        }

        showPopupExWithCacheFANTypeEditor(isShowAdWithCount, isShowAdWithDelay, onAdsPopupListenner);
    }

    /**
     * Discard gate on getCount_discard and ConstantAds.countDiscard, following the same steps as
     * the in-app gate.
     */
    public void showPopupOpenWithCacheFANTypeDiscard(OnAdsPopupListenner onAdsPopupListenner) {
        if (mActivity == null || AdsTestUtils.isInAppPurchase(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (AdsTestUtils.getCount_discard(mActivity) == 0) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        if (!AdsTestUtils.isCheckCountClickAvaiable(mActivity)) {
            onAdsPopupListenner.onAdsClose();
            return;
        }
        // Example: with a count of 1 every value of countDiscard gives remainder 0, so the counter
        // never advances here and each call depends only on the delay.
        boolean isShowAdWithCount = ((ConstantAds.countDiscard % AdsTestUtils.getCount_discard(mActivity)) == 0);
        boolean isShowAdWithDelay = (System.currentTimeMillis() - AppOpenManager.getLastTimeShowAds() >= AdsTestUtils.getAdstime_delay(AppContext.get().getContext()) * 1000);
        AdsTestUtils.logs("AdManager", "isShowAdWithCount " + isShowAdWithCount + ", isShowAdWithDelay " + isShowAdWithDelay);

        if (!isShowAdWithCount) {
            ConstantAds.countDiscard++;
            onAdsPopupListenner.onAdsClose();
            return;
        }

        showPopupOpenWithCacheFANTypeDiscard(isShowAdWithCount, isShowAdWithDelay, onAdsPopupListenner);
    }
}
