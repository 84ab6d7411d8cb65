/*
 * Wraps one rewarded ad for an activity. loadRewardAd fills the rewardedAd field; showReward takes
 * the ad out of that field and shows it. Every dismissal or failure to show starts a new preload
 * through init. The reward callback sets isEarnedReward, and the dismiss callback reads that flag
 * to decide whether to offer a retry. ON_DESTROY drops the stored ad and listener.
 */
package com.base.loadlib.appstart;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Rewarded video of one activity: init preloads it; loadAndShowNow shows the preloaded ad, or
 * loads one and shows it as soon as it is ready. The feature is unlocked when the reward is
 * earned.
 */
public class OneRewardAdsUtils implements LifecycleObserver {
    private static final String TAG = "OneRewardAdsUtils";
    private final AppCompatActivity activity;
    private RewardedAd rewardedAd;
    private RewardedVideoListener rewardedVideoListener;
    private boolean isEarnedReward;

    public OneRewardAdsUtils(AppCompatActivity activity, Lifecycle lifecycle) {
        this.activity = activity;
        lifecycle.addObserver(this);
    }

    public void init() {
        loadRewardAd(null);
    }

    /**
     * With a listener, the ad is shown once loaded and a failed load is reported to it.
     */
    private void loadRewardAd(final RewardedVideoListener showListener) {
        // Only the first ad unit id returned by getRewardAds is used.
        RewardedAd.load(activity, AdsTestUtils.getRewardAds(activity)[0],
                AdsTestUtils.getDefaultAdRequest(activity), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        AdsTestUtils.logs(TAG, "onAdLoaded");
                        // A load that finishes while an ad is already stored replaces that ad.
                        rewardedAd = ad;
                        if (showListener != null) {
                            showReward(showListener);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdsTestUtils.logs(TAG, "onAdFailedToLoad " + loadAdError.getMessage());
                        rewardedAd = null;
                        if (showListener != null) {
                            showListener.onRewardedVideoAdLoadedFail();
                        }
                    }
                });
    }

    public void loadAndShowNow(RewardedVideoListener listener) {
        // If init's preload has not finished yet, a second load starts here. That load shows its
        // own ad, and the preload's ad stays stored for the next call.
        if (rewardedAd != null) {
            showReward(listener);
        } else {
            loadRewardAd(listener);
        }
    }

    /**
     * Closing the video without earning the reward asks the host to offer a retry.
     */
    private void showReward(final RewardedVideoListener listener) {
        // The field is cleared before showing so the same ad is not shown twice. Until init's
        // reload finishes, loadAndShowNow loads a fresh ad.
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        rewardedVideoListener = listener;
        // This flag is reset for each show, so a reward earned on an earlier video cannot suppress
        // the retry offer for this one.
        isEarnedReward = false;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (!isEarnedReward) {
                    listener.onRetryVideoReward();
                }
                init();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onRewardedVideoAdLoadedFail();
                init();
            }
        });
        ad.show(activity, rewardItem -> addRewardCoins(OneRewardAdsUtils.this, rewardItem));
    }

    /**
     * Sets the flag that the dismiss callback reads. It then notifies the listener stored by the
     * latest showReward, which is null after ON_DESTROY.
     */
    public static void addRewardCoins(OneRewardAdsUtils utils, RewardItem rewardItem) {
        AdsTestUtils.logs(TAG, "onUserEarnedReward " + rewardItem.getAmount());
        utils.isEarnedReward = true;
        if (utils.rewardedVideoListener != null) {
            utils.rewardedVideoListener.onUnlockFeatures();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAdDestroy() {
        // Only references are dropped here. A load still in flight can store a new ad after this
        // runs.
        rewardedAd = null;
        rewardedVideoListener = null;
    }
}
