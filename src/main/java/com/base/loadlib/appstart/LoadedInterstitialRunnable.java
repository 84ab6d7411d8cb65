/*
 * RxJava action that hides any loading indicator, then either shows the preloaded interstitial
 * from ConstantAds on the UI thread and records the time, or, when the app is backgrounded, only
 * fires the owner's close callback.
 */
package com.base.loadlib.appstart;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.functions.Action;

class LoadedInterstitialRunnable implements Action {
  private final PreloadFacebookIntertitialsAdsUtils owner;
  private final AppCompatActivity activity;

  LoadedInterstitialRunnable(PreloadFacebookIntertitialsAdsUtils owner, AppCompatActivity activity) {
    this.owner = owner;
    this.activity = activity;
  }


  @Override
  public void run() {
    if (activity instanceof BaseAppAdsActivity) {
      ((BaseAppAdsActivity) activity).hideLoadingAds();
    }
    // In the background nothing is shown and lastTimeShowAds is left unchanged.
    if (owner.isAppInBackground) {
      if (owner.onAdsClose != null) owner.onAdsClose.onAdsClose();
      return;
    }
    // run() may execute off the main thread, so show() is posted to the UI thread.
    activity.runOnUiThread(LoadedInterstitialRunnable::showInterstitialNow);
  }

  private static void showInterstitialNow() {
    ConstantAds.intertialFANInApp.show();
    PreloadFacebookIntertitialsAdsUtils.lastTimeShowAds = System.currentTimeMillis();
  }
}
