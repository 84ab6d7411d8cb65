/*
 * Drives SplashActivity's progressLoading bar from splash progress events and ends the splash when
 * progress finishes. onStartProgess sets the maximum and resets the bar to 0, and onUpdateProgress
 * sets the current value. onFinishProgress calls onSplashFinished only when AppOpenManager does
 * not report the main activity as already open, and does nothing otherwise.
 */
package com.cyvara.email.userinterface.splash;

import android.widget.ProgressBar;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppOpenManager;
import com.base.loadlib.appstart.appsopenads.MySplashProgressListenner;
import com.cyvara.email.R;

public final class SplashProgressListener implements MySplashProgressListenner {
    public final SplashActivity activity;

    public SplashProgressListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onFinishProgress() {
        if (!AppOpenManager.isIsOpenMainActity()) {
            AdsTestUtils.logs("SplashBaseActivity", "directToMainActivity");
            this.activity.onSplashFinished();
        }
    }

    @Override
    public final void onStartProgess(int max) {
        // The maximum is set before progress is reset; for example, a max of 100 followed by an
        // update of 40 shows the bar 40% full.
        SplashActivity splashActivity = this.activity;
        ((ProgressBar) splashActivity.getProgressLoadingView(R.id.progressLoading)).setMax(max);
        ((ProgressBar) this.activity.getProgressLoadingView(R.id.progressLoading)).setProgress(0);
    }

    @Override
    public final void onUpdateProgress(int progress) {
        // ProgressBar keeps values within its range, so a value above the max from onStartProgess
        // shows a full bar.
        SplashActivity splashActivity = this.activity;
        ((ProgressBar) splashActivity.getProgressLoadingView(R.id.progressLoading)).setProgress(progress);
    }
}
