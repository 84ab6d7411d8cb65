/*
 * Callbacks for an ad popup: preload request, open and close.
 */
package com.base.loadlib.appstart;

public interface OnAdsPopupListenner {

    void onPreloadIfNeed();

    void onAdsClose();

    void onAdOpened();
}
