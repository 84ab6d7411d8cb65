// Stand-in for Google Mobile Ads SDK (no served version fits: the code needs the 19.7-19.8 API): loads no ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
