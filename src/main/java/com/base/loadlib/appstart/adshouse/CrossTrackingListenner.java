package com.base.loadlib.appstart.adshouse;

/**
 * Tracking events of the house (cross-promotion) ad views; the argument is the tracking key,
 * e.g. "CROSS_BANNER_DISPLAY_7".
 */
public interface CrossTrackingListenner {
    void onDisplayView(String keyTracking);

    void onClickView(String keyTracking);

    void onCloseView(String keyTracking);

    void onSponsoredAllClick(String keyTracking);
}
