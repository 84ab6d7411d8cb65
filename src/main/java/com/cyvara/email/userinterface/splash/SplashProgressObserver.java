/*
 * Feeds splash loading progress from the ad library's listener into the activity's progressLoading
 * bar, and asks the activity to proceed when loading finishes.
 */
package com.cyvara.email.userinterface.splash;

import android.widget.ProgressBar;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppOpenManager;
import com.base.loadlib.appstart.appsopenads.MySplashProgressListenner;
import com.cyvara.email.R;

public final class SplashProgressObserver implements MySplashProgressListenner {

    public final SplashActivityNew activity;

    public SplashProgressObserver(SplashActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStartProgess(int max) {
        ((ProgressBar) activity.findViewById(R.id.progressLoading)).setMax(max);
        ((ProgressBar) activity.findViewById(R.id.progressLoading)).setProgress(0);
    }

    @Override
    public void onUpdateProgress(int value) {
        ((ProgressBar) activity.findViewById(R.id.progressLoading)).setProgress(value);
    }

    @Override
    public void onFinishProgress() {
        // Nothing happens when AppOpenManager reports its main-activity flag as set; only
        // otherwise is proceedIfReady called.
        if (!AppOpenManager.isIsOpenMainActity()) {
            AdsTestUtils.logs("SplashBaseActivity", "directToMainActivity");
            activity.proceedIfReady();
        }
    }
}
