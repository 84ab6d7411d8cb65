package com.cyvara.email.userinterface.lock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyvara.email.common.BaseApplication;

/**
 * Counts the started activities of the app. When the last one stops the app has gone to the
 * background, so the unlock screen is due again when it comes back.
 */
public final class AppLockLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public int startedActivities;

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // A configuration change restarts the activity without the app leaving the screen.
        if (startedActivities <= 0 && !activity.isChangingConfigurations()) {
            startedActivities = 0;
            BaseApplication.setIsNeededToShowUnlockScreen(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
