package com.base.loadlib.appstart.important;

/**
 * Process-wide counters of the interstitial placements (InterstitialAdsManager).
 */
public class AdsConstant {
    /** Opens of a mail detail; an ad shows on every third. */
    public static int countToShowAdsDetail = 0;
    /** Sent mails; an ad shows on every third. */
    public static int countToShowAdsSentMail = 0;
}
