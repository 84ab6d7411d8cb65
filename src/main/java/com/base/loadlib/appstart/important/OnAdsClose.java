package com.base.loadlib.appstart.important;

/**
 * Told by InterstitialAdsManager when the flow waiting on an interstitial may go on: the ad was
 * closed or none was shown. A failed preload is reported separately, which callers may ignore.
 */
public interface OnAdsClose {
    void onAdsClose();

    default void onFailedToLoadAds() {
    }
}
