// Stand-in for Google Mobile Ads SDK (no served version fits: the code needs the 19.7-19.8 API): loads no ad.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
