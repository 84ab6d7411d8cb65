// Stand-in for Facebook Audience Network (the served 5.8.0 is not used: the ad flows must run offline): loads no ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
