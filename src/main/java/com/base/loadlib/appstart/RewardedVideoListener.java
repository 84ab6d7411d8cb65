/*
 * Callbacks for a rewarded video flow: unlocking features, a failed load, and a retry.
 */
package com.base.loadlib.appstart;

public interface RewardedVideoListener {
    void  onUnlockFeatures();
    void onRewardedVideoAdLoadedFail();
    void onRetryVideoReward();
}
