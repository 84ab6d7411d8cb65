/*
 * Sets up process-wide services when the app starts. attachBaseContext installs multidex. onCreate
 * then registers a callback with CalldoradoPermissionHandler, requires the unlock screen and adds
 * lock lifecycle callbacks, enables Crashlytics collection, routes RxJava's global errors to
 * handleUndeliverableError and configures the app-open ad manager. Static fields hold the
 * instance, the unlock flag and the last config refresh time, which the static helpers read and
 * write.
 */
package com.cyvara.email.common;

import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import android.util.Log;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.BaseOpenApplication;
import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.ui.OverlayGuideActivity;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.settings.SettingsActivity;
import com.cyvara.email.userinterface.lock.AppLockLifecycleCallbacks;
import com.cyvara.email.userinterface.main.MainActivity;
import com.cyvara.email.userinterface.other.NotificationActionReadActivity;
import com.cyvara.email.userinterface.other.NotificationActionReplyActivity;
import com.cyvara.email.userinterface.other.NotificationActionReportSpamActivity;
import com.cyvara.email.userinterface.privacy.PermissionActivity;
import com.cyvara.email.userinterface.signin.SignInActivity;
import com.cyvara.email.userinterface.splash.SplashActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.identity.client.BrowserTabActivity;
import com.microsoft.identity.common.internal.providers.oauth2.AuthorizationActivity;

import io.reactivex.exceptions.UndeliverableException;

import io.reactivex.plugins.RxJavaPlugins;

public class BaseApplication extends BaseOpenApplication {
    private static BaseApplication mInstance;
    public static boolean isNeededToShowUnlockScreen;
    public static long lastTimeRefresh;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes in the secondary dex
        // files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // getInstance returns null until this line has run.
        mInstance = this;

        initAdjust("YOUR_ADJUST_APP_TOKEN");

        // Debug log line
        Object[] logParts = {"BaseApplication", "onCreate: "};
        StringBuilder logBuilder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                logBuilder.append(part);
                logBuilder.append(" | ");
            }
        }

        // Catching RuntimeException stops a failed registration from skipping the rest of the
        // setup below. The error is only logged.
        try {
            CalldoradoPermissionHandler.a(this, (consentStatusChanged, resultArray, permissions) ->
                    logInAppSettings(consentStatusChanged, resultArray, permissions));
        } catch (RuntimeException e) {
            Log.e(Calldorado.a, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        // Requires the unlock screen when the process starts.
        BaseApplication.setIsNeededToShowUnlockScreen(true);
        // ... and again each time the app comes back from the background.
        registerActivityLifecycleCallbacks(new AppLockLifecycleCallbacks());

        // Enable Crashlytics data collection
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Init for RXJava
        RxJavaPlugins.setErrorHandler(BaseApplication::handleUndeliverableError);
        // Runs last, after the RxJava handler is in place.
        initAppOpenManager();
    }


    /**
     * A static bridge that forwards to the instance method on the given application.
     */
    public static void onCalldoradoCallback(BaseApplication application, boolean consentStatusChanged, String[] resultArray, int[] permissions) {
        application.logInAppSettings(consentStatusChanged, resultArray, permissions);
    }

    /**
     * Ignores all three arguments. Every call passes the same bundle, with logLevelString set to
     * "inapp", into the chain that starts at CalldoradoApplication.l.
     */
    private void logInAppSettings(boolean consentStatusChanged, String[] resultArray, int[] permissions) {
        Bundle logLevelBundle = new Bundle();
        logLevelBundle.putString("logLevelString", "inapp");
        Context applicationContext = getApplicationContext();
        CalldoradoApplication.l(applicationContext).a.c().d(logLevelBundle);
    }

    /**
     * Installed as RxJava's global error handler in onCreate.
     */
    public static void handleUndeliverableError(Throwable throwable) {
        reportUndeliverable(throwable);
    }

    /**
     * Picks a label by whether the throwable is an UndeliverableException, then returns normally
     * for any throwable, so nothing is rethrown.
     */
    private static void reportUndeliverable(Throwable throwable) {
        Object[] logParts;
        if (throwable instanceof UndeliverableException) {
            logParts = new Object[]{"UndeliverableException", "UndeliverableException"};
        } else {
            logParts = new Object[]{"UndeliverableException", "UndeliverableException2"};
        }
        // Debug log line
        StringBuilder logBuilder = new StringBuilder();
        for (Object part : logParts) {
            if (part != null) {
                logBuilder.append(part);
                logBuilder.append(" | ");
            }
        }
    }


    public static BaseApplication getInstance() {
        return mInstance;
    }


    /**
     * Example: with lastTimeRefresh at its starting value 0, this returns true. If it is set to
     * 1,000,000 and checked at 1,300,000, the difference 300,000 is below 600,000, so it returns
     * false.
     */
    public static boolean isAllowRefeshConfig() {
        //Allow to refresh config if now - lastTimeRefresh > 10 minutes
        return (System.currentTimeMillis() - lastTimeRefresh) > 10 * 60 * 1000;
    }

    public static void setIsNeededToShowUnlockScreen(boolean result) {
        isNeededToShowUnlockScreen = result;
    }

    /**
     * Registered as the ad manager's cache listener in initAppOpenManager.
     */
    public static void onAdsStateChanged(boolean result) {
        handleAdsState(result);
    }

    private static void handleAdsState(boolean result) {
    }


    /**
     * Test mode is turned off before the in-app purchase state is read. Activities in the list get
     * no app-open ads, and SignInActivity is named as the new-user skip activity.
     */
    public void initAppOpenManager() {
        AdsTestUtils.setIsAdsTest(false);
        boolean isIAP = AdsTestUtils.isInAppPurchase(this);
        getAppOpenManager()
                .setSplashActivityName(SplashActivity.class)
                .setMainActivityName(MainActivity.class)
                .setIap(isIAP)
                .setNewUserActivitySkipName(SignInActivity.class)

                .setListActivityNotShowAds(CallerIdActivity.class,
                        SignInActivity.class,
                        PermissionActivity.class,
                        BrowserTabActivity.class,
                        AuthorizationActivity.class,
                        OverlayGuideActivity.class,
                        com.cyvara.email.userinterface.privacy.OverlayGuideActivity.class,
                        NotificationActionReadActivity.class,
                        NotificationActionReportSpamActivity.class,
                        NotificationActionReplyActivity.class,
                        SettingsActivity.class
                )

                .setMyLoadCacheListenner(BaseApplication::onAdsStateChanged);
    }


}
