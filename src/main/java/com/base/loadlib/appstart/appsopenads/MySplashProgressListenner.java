package com.base.loadlib.appstart.appsopenads;

/**
 * Splash progress driven by AppOpenManager.setProgressBarView: the number of 50 ms ticks, each
 * tick, and the end of the splash.
 */
public interface MySplashProgressListenner {
    void onStartProgess(int max);

    void onUpdateProgress(int progress);

    void onFinishProgress();
}
