/*
 * Runs one of two afterShowLoadedInterstitial steps. Kind 0 calls the one on
 * PreloadFacebookIntertitialsAdsUtils$4, and any other kind calls the one on
 * PreloadFacebookIntertitialsAdsUtils. FIRST and SECOND are shared instances for kinds 0 and 1.
 */
package com.base.loadlib.appstart;

public final class PreloadTaskRunnable implements Runnable {
    public static final PreloadTaskRunnable FIRST = new PreloadTaskRunnable(0);
    public static final PreloadTaskRunnable SECOND = new PreloadTaskRunnable(1);
    public final int kind;

    public PreloadTaskRunnable(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            PreloadFacebookIntertitialsAdsUtils$4.afterShowLoadedInterstitial();
        } else {
            PreloadFacebookIntertitialsAdsUtils.afterShowLoadedInterstitial();
        }
    }
}
