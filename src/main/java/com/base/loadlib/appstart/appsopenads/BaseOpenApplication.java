package com.base.loadlib.appstart.appsopenads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

/**
 * Application base of the ad kit: sets up AppContext and the single AppOpenManager, which the app
 * then configures through getAppOpenManager().
 */
public class BaseOpenApplication extends Application {
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.create(this);
        appOpenManager = new AppOpenManager(this);
    }

    public static AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    /**
     * Starts Adjust attribution with the app token (sandbox while test ads are on) and reports
     * each activity resume and pause as Adjust requires for session tracking.
     */
    public void initAdjust(String appToken) {
        String environment = AdsTestUtils.isIsAdsTest() ? AdjustConfig.ENVIRONMENT_SANDBOX
                : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
