/*
 * Bundles an interstitial helper with a dialog so that its hideLoadingAdsAndShow can run later as
 * one runnable. Kind records which of the two helper classes the constructor received. run then
 * calls that class's static method with the stored dialog.
 */
package com.base.loadlib.appstart;

import androidx.appcompat.app.j_2;

public final class InterstitialShowRunnable implements qa.a_2 {
    public final int kind;
    public final Object target;
    /**
     * Passed unchanged to whichever hideLoadingAdsAndShow runs.
     */
    public final j_2 dialog;

    public InterstitialShowRunnable(OnePublisherIntertitialAdUtils onePublisherIntertitialAdUtils, j_2 dialog) {
        this.kind = 0;
        this.target = onePublisherIntertitialAdUtils;
        this.dialog = dialog;
    }

    public InterstitialShowRunnable(PreloadFacebookIntertitialsAdsUtils preloadFacebookIntertitialsAdsUtils, j_2 dialog) {
        this.kind = 1;
        this.target = preloadFacebookIntertitialsAdsUtils;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Kind 1 takes the default branch, and only the Facebook constructor sets 1, so that cast
        // matches.
        switch (kind) {
            case 0:
                OnePublisherIntertitialAdUtils.hideLoadingAdsAndShow((OnePublisherIntertitialAdUtils) target, dialog);
                return;
            default:
                PreloadFacebookIntertitialsAdsUtils.hideLoadingAdsAndShow((PreloadFacebookIntertitialsAdsUtils) target, dialog);
                return;
        }
    }
}
