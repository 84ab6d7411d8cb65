package app.ads;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Each callback receives the RewardedAd whose load finished or failed.
 */
public interface AdLoadListener
{
    public abstract void onAdLoaded(RewardedAd rewardedAd);

    public abstract void onAdFailedToLoad(RewardedAd rewardedAd, LoadAdError loadAdError);
}
