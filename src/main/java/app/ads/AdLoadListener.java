package app.ads;

import com.google.android.gms.ads.LoadAdError;

import adunit.AdUnit;

/**
 * Each callback receives the AdUnit whose load finished or failed.
 */
public interface AdLoadListener
{
    public abstract void onAdLoaded(AdUnit rewardedAd);

    public abstract void onAdFailedToLoad(AdUnit rewardedAd, LoadAdError loadAdError);
}
