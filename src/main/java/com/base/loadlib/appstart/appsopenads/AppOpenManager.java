/*
 * Loads and shows one app-open ad for the whole process and decides when it may appear. The object
 * registers itself for activity callbacks, which keep `currentActivity` up to date, and for
 * process lifecycle events, which set the background flag and start show attempts on return to the
 * foreground. A load tries up to three ad unit IDs in turn, and the cached ad is shown from
 * `onStart` or right after loading while the splash activity is on screen. During splash,
 * `setProgressBarView` runs a 50 ms ticker that holds the first show until the server config or
 * the Firebase fetch succeeds, or until a fallback tick passes; all of these paths meet in
 * `handlerLoadOpenApp`, which acts once per splash. Most flags, counters and timestamps are static
 * and shared with outside callers through the static accessors, and `clearDataBeforeInitSplash`
 * resets them before a new splash.
 */
package com.base.loadlib.appstart.appsopenads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.base.loadlib.appstart.FirebaseTracking;
import com.core.support.baselib.LoggerSync;
import com.core.support.baselib.ls;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/**
 * Meant to be built once per application, because every instance registers itself with both the
 * application and the process lifecycle and would react to each event.
 */
public class AppOpenManager implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Counts ads shown since the last reset; while it is zero, `checkTimeShowAppOpenAvaiable`
     * skips the resume delay so the first ad is never held back by it.
     */
    private static int countAppOpenShowed = 0;

    /**
     * Set to true by the process `onPause`/`onStop` and to false by `onStart`/`onResume`;
     * `showAdIfAvailable` refuses to show while it is true.
     */
    public static boolean isAppHasBeenTakenToBackground = false;
    /**
     * Starts true and is set back to true on reset, so it reads false only after the most recent
     * load attempt failed.
     */
    private static boolean isAppOpenLoaded = true;
    private static boolean isFirstOpenSplash = false;
    private static boolean isIntertialAdsShowing = false;
    /**
     * Volatile because load callbacks write these flags while the splash ticker reads them on the
     * main thread on every tick.
     */
    private static volatile boolean isLoadConfigSuccess = false;
    private static volatile boolean isLoadFirebaseSuccess = false;
    public static boolean isOpenMainActity = false;
    private static boolean isShowingAd = false;
    /**
     * Config source handed to `handlerLoadOpenApp`: 1 for the server config, 2 for the Firebase
     * fetch, 0 for the fallback when neither succeeded.
     */
    private static volatile int typeLoadApi = 0;
    private static long lastTimeShowAds = 0L;
    /**
     * Written at the start of each `scheduleLoadConfig` call; `isAllowRefeshConfig` measures the
     * refresh interval from it.
     */
    private static long lastTimeRefreshAPI = 0L;
    /**
     * Start point of the resume delay: set when the process stops, when an ad is shown and when it
     * is dismissed, and cleared to 0 when the splash starts.
     */
    public static long lastTimeShowPopOpenBeta = 0L;

    /**
     * Latch that makes only the first effective `handlerLoadOpenApp` call act during a splash;
     * `clearDataBeforeInitSplash` clears it.
     */
    private static boolean isHandlerAdsOpen = false;
    private AppOpenAd appOpenAd = null;
    /**
     * Keeps the three-ID load chain to one request at a time; each failure callback clears it
     * before starting the next link.
     */
    private boolean isLoadingAd;
    /**
     * Wall-clock time of the last successful load, used by `wasLoadTimeLessThanNMinutesAgo` to
     * expire the cached ad.
     */
    private long loadTime = 0;

    private long timeLoadMyServerConfig = 0L;
    /**
     * Activities are matched by simple class name only, so two classes with the same simple name
     * in different packages are treated as the same activity.
     */
    private Class splashActivityStart = null, mainActivitySkip = null;
    private boolean testDevice = false;
    private boolean iap = false;
    /**
     * Activity most recently started while no ad was showing; ads are shown on it and navigation
     * after dismissal starts from it.
     */
    private Activity currentActivity;
    private final Application myApplication;
    private MyLoadCacheListenner myLoadCacheListenner = null;
    private OnPaidEventListener onPaidEventListener = null;
   private List<Class> listActivityNotShowAds;
   /**
    * Set by the splash ticker; until it is true, `handlerLoadOpenApp` only records the source type
    * and returns.
    */
   private boolean isCanShowOpenBeta = false;
   private Class newUserActivitySkip = null;
    private Disposable disposableCountDown;
    private String mPathOther = "";

    /**
     * Registration happens in the constructor, so activity and process events start arriving as
     * soon as the object exists, before any fluent setter is called.
     */
    public AppOpenManager(Application myApplication) {
        isLoadingAd = false;
        this.myApplication = myApplication;
        listActivityNotShowAds = new ArrayList<>();
        splashActivityStart = null;
        mainActivitySkip = null;
        newUserActivitySkip = null;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static void clearAllAds() {
        setIsIntertialAdsShowing(false);
    }

    /**
     * Returns false on every path, and its only caller ignores the result; what matters is the
     * show attempt on `currentActivity` once purchase state and show type allow it.
     */
    private boolean checkAndShowOpenBeta() {
        if (AdsTestUtils.isInAppPurchase(AppContext.get().getContext())) {
            return false;
        }
        if (!getAllCaseShowOpenBeta()) {
            return false;
        }
        if (currentActivity != null) {
                showAdIfAvailable(currentActivity);
        }
        return false;
    }

    /**
     * Returns true only when an ad was cached and nothing was showing, so a show was attempted;
     * `onStart` uses the result only for logging.
     */
    private boolean checkCacheToShowOpenBeta() {
        if (AdsTestUtils.isInAppPurchase(AppContext.get().getContext())) {
            return false;
        }
        if (!getAllCaseShowOpenBeta()) {
            return false;
        }
        if (isShowingAd) {
            return false;
        }
        if (!isAdCacheAvailable()) {
            return false;
        }
        if (currentActivity != null) {
                showAdIfAvailable(currentActivity);
        }
        return true;
    }

    /**
     * Example: with a delay setting of 30 (seconds), a last time of 10 000 ms and a current time
     * of 35 000 ms, 25 000 < 30 000, so this returns false; it returns true whenever no ad has
     * been shown since the last reset.
     */
    private boolean checkTimeShowAppOpenAvaiable(long lastTime) {
        if (AppOpenManager.getCountAppOpenShowed() <= 0) {
            return true;
        }
        long delay = AdsTestUtils.getTimedelay_appopen_resume(AppContext.get().getContext());
        return System.currentTimeMillis() - lastTime >= delay * 1000L;
    }

    /**
     * Show type 2 or 3 enables the app-open ad; `handlerLoadOpenApp` checks type 1 or 3 for the
     * popup, so type 3 enables both.
     */
    public static boolean getAllCaseShowOpenBeta() {
        return AdsTestUtils.getShowFullOpenType(AppContext.get().getContext()) == 2 || AdsTestUtils.getShowFullOpenType(AppContext.get().getContext()) == 3;
    }

    /**
     * `typeLoadApi` is stored before the `isCanShowOpenBeta` check, so a source that succeeds
     * early is remembered. Example: server config succeeds at tick 10 while the open-beta tick is
     * 20; the call stores 1 and returns. At tick 20 the ticker calls again with 1 and this method
     * runs fully, once.
     */
    private void handlerLoadOpenApp(int func) {
        if (isHandlerAdsOpen) {
            return;
        }
        typeLoadApi = func;
        if (!isCanShowOpenBeta) {
            return;
        }
        isHandlerAdsOpen = true;
        String str = "LOAD_CONFIG_SUCCESS_WITH_TYPE" + typeLoadApi;
        MyTracking.logEventFirebase(str);
        if (typeLoadApi == 0) {
            MyTracking.logEventFirebase("CASE_LOAD_CONFIG_DEFAULT_0_CHECK_" + AdsTestUtils.getIsmyads(AppContext.get().getContext()));
        }
        AdsTestUtils.logs("LoadConfig", str);
        // The popup listener gets the current background state so it can decide for itself; it
        // runs before the ad attempt below.
        if (myLoadCacheListenner != null && (AdsTestUtils.getShowFullOpenType(AppContext.get().getContext()) == 1 || AdsTestUtils.getShowFullOpenType(AppContext.get().getContext()) == 3)) {
            myLoadCacheListenner.checkToShowPopInAppOpen(isAppIsInBackground());
        }

        checkAndShowOpenBeta();
    }

    /**
     * Dereferences `currentActivity` without a check, so callers must make sure it is set; matches
     * on simple class name against the exclusion list.
     */
    private boolean isActivityNotShowAds() {
        String simpleName = currentActivity.getClass().getSimpleName();
        for (Class cls : listActivityNotShowAds) {
            if (TextUtils.equals(simpleName, cls.getSimpleName())) {
                AdsTestUtils.logs("AppOpenAds", "isActivityNotShowAds: true");
                return true;
            }
        }

        return false;
    }

    private boolean isMainActivityCurrentToShowAds() {
        if (currentActivity == null) {
            return false;
        }
        String simpleName = currentActivity.getClass().getSimpleName();
        return getMainActivitySkip() != null && TextUtils.equals(simpleName, getMainActivitySkip().getSimpleName());
    }

    private boolean isSplashActivityName() {
        return currentActivity != null && splashActivityStart != null && TextUtils.equals(currentActivity.getClass().getSimpleName(), splashActivityStart.getSimpleName());
    }

    /**
     * First link of the load chain, using ID index 0; a failure moves on to index 1 and then index
     * 2. It returns early when a load is already running or a fresh ad is cached, so repeated
     * calls do not stack requests.
     */
    private void loadAd(Context context) {
        if (isLoadingAd || isAdCacheAvailable()) {
            return;
        }
        isLoadingAd = true;
        String intId = AdsTestUtils.getAdmobAppOpenBeta(AppContext.get().getContext())[0];
        AdsTestUtils.logs(LOG_TAG, "loadAd: " + intId);
        AppOpenAd.load(context, intId, AdsTestUtils.getDefaultAdRequest(context), 1, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                isAppOpenLoaded = false;
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdFailedToLoad_H");
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdFailedToLoad" + "_H");
                // The chain continues from the application context because the activity passed in
                // may be gone by the time the failure arrives.
                loadAppOpenWithMediumID(myApplication);
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                isAppOpenLoaded = true;
                isLoadingAd = false;
                AppOpenManager.this.loadTime = new Date().getTime();
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdLoaded_H");
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_H");

                // The splash counter persists across launches. Example: with a first-show
                // threshold of 2, loads finishing on splash while the stored count is 0 or 1 do
                // not show, and from count 2 on they do; the count goes up on each splash load
                // whether or not an ad was shown.
                int countShowOpenBeta = AdsTestUtils.getCountShowOpenBeta(AppContext.get().getContext());
                if (isSplashActivityName()) {
                    int is_showfirst_openbeta = AdsTestUtils.getIs_showfirst_openbeta(AppContext.get().getContext());
                    AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_H" + ": countSplash = " + countShowOpenBeta + ", firstOpen: " + is_showfirst_openbeta);
                    if (countShowOpenBeta >= is_showfirst_openbeta && currentActivity != null && isFixAppOpenDuplicate()) {
                        showAdIfAvailable(currentActivity);
                    }
                    countShowOpenBeta++;
                    AdsTestUtils.setCountShowOpenBeta(AppContext.get().getContext(), countShowOpenBeta);
                    return;
                }
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_H" + ": !SplashScreen");
            }
        });

    }

    /**
     * Last link of the chain, using ID index 2; it needs at least three IDs, and a failure here
     * ends the chain without another try.
     */
    private void loadAppOpenWithAllID(Context context) {

        if (AdsTestUtils.getAdmobAppOpenBeta(AppContext.get().getContext()).length <= 2) {
            AdsTestUtils.logs(LOG_TAG, "loadAppOpenWithAllID" + ": return 2");
            return;
        }
        if (isLoadingAd || isAdCacheAvailable()) {
            return;
        }
        isLoadingAd = true;
        String intId = AdsTestUtils.getAdmobAppOpenBeta(AppContext.get().getContext())[2];
        AppOpenAd.load(context, intId, AdsTestUtils.getDefaultAdRequest(context), 1, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                isAppOpenLoaded = false;
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdFailedToLoad");
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdFailedToLoad");
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                isAppOpenLoaded = true;
                isLoadingAd = false;
                AppOpenManager.this.loadTime = new Date().getTime();
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdLoaded_A");
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded_A");

                // Same splash rule as the first link: show once the stored count reaches the
                // threshold, then increment it.
                int countShowOpenBeta = AdsTestUtils.getCountShowOpenBeta(AppContext.get().getContext());
                if (isSplashActivityName()) {
                    int is_showfirst_openbeta = AdsTestUtils.getIs_showfirst_openbeta(AppContext.get().getContext());
                    AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_A" + ": countSplash = " + countShowOpenBeta + ", firstOpen: " + is_showfirst_openbeta);
                    if (countShowOpenBeta >= is_showfirst_openbeta && currentActivity != null && isFixAppOpenDuplicate()) {
                        showAdIfAvailable(currentActivity);
                    }
                    countShowOpenBeta++;
                    AdsTestUtils.setCountShowOpenBeta(AppContext.get().getContext(), countShowOpenBeta);
                    return;
                }
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_A" + ": !SplashScreen");
            }
        });

    }

    /**
     * Second link, using ID index 1; it is skipped when fewer than two IDs are configured, and a
     * failure here moves on to index 2.
     */
    private void loadAppOpenWithMediumID(Context context) {

        if (AdsTestUtils.getAdmobAppOpenBeta(AppContext.get().getContext()).length <= 1) {
            AdsTestUtils.logs(LOG_TAG, "loadAppOpenWithMediumID" + ": return 1 " + AdsTestUtils.getAdmobAppOpenBeta(AppContext.get().getContext())[0]);
            return;
        }
        if (isLoadingAd || isAdCacheAvailable()) {
            return;
        }
        isLoadingAd = true;
        String intId = AdsTestUtils.getAdmobAppOpenBeta(AppContext.get().getContext())[1];
        AdsTestUtils.logs(LOG_TAG, "loadAppOpenWithMediumID" + ": " + intId);
        AppOpenAd.load(context, intId, AdsTestUtils.getDefaultAdRequest(context), 1, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoadingAd = false;
                isAppOpenLoaded = false;
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdFailedToLoad" + "_M");
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdFailedToLoad" + "_M");
                loadAppOpenWithAllID(myApplication);
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                isAppOpenLoaded = true;
                isLoadingAd = false;
                AppOpenManager.this.loadTime = new Date().getTime();
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdLoaded" + "_M");
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_M");
                int countShowOpenBeta = AdsTestUtils.getCountShowOpenBeta(AppContext.get().getContext());
                if (isSplashActivityName()) {
                    int is_showfirst_openbeta = AdsTestUtils.getIs_showfirst_openbeta(AppContext.get().getContext());
                    AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_M" + ": countSplash = " + countShowOpenBeta + ", firstOpen: " + is_showfirst_openbeta);
                    if (countShowOpenBeta >= is_showfirst_openbeta && currentActivity != null && isFixAppOpenDuplicate()) {
                        showAdIfAvailable(currentActivity);
                    }
                    countShowOpenBeta++;
                    AdsTestUtils.setCountShowOpenBeta(AppContext.get().getContext(), countShowOpenBeta);
                    return;
                }
                AdsTestUtils.logs(LOG_TAG, "onAppOpenAdLoaded" + "_M" + ": !SplashScreen");
            }
        });

    }

    /**
     * The refresh time is recorded before the null check, so the refresh interval starts even when
     * no activity is available to run the load.
     */
    private void scheduleLoadConfig() {
        lastTimeRefreshAPI = System.currentTimeMillis();
        if (currentActivity == null) {
            return;
        }
        timeLoadMyServerConfig = System.currentTimeMillis();
        LoggerSync.loadConfig(currentActivity, new ls() {
            @Override
            public void onErrorMessage() {
                AdsTestUtils.logs("LoadConfig", "onErrorMessage");
                // On error the flag stays false, so the splash ticker starts the Firebase fetch
                // when it reaches the server-delay tick.
                isLoadConfigSuccess = false;
            }

            @Override
            public void onSuccessMessage() {
                AdsTestUtils.logs("LoadConfig", "onSuccessMessage");
                MyTracking.logEventFirebase("TIME_LOAD_SERVER_CONFIG", String.valueOf(System.currentTimeMillis() - timeLoadMyServerConfig));
                isLoadConfigSuccess = true;
                // Source type 1 goes through the once-per-splash latch in `handlerLoadOpenApp`, so
                // a later refresh success after the splash has no effect until the next reset.
                handlerLoadOpenApp(1);
            }
        });
    }

    /**
     * Puts the splash gating back to its start state: the next splash `onStart` loads the config
     * again, the latch reopens, and the show count returns to 0 so the first ad skips the resume
     * delay.
     */
    public void clearDataBeforeInitSplash() {
        isOpenMainActity = false;
        isFirstOpenSplash = true;
        isLoadConfigSuccess = false;
        isLoadFirebaseSuccess = false;
        setIsShowingAd(false);
        isHandlerAdsOpen = false;
        AppOpenManager.setCountAppOpenShowed(0);
        isAppOpenLoaded = true;
    }

    public Class getMainActivitySkip() {
        return this.mainActivitySkip;
    }

    /**
     * Suffix added to the analytics event when an ad is shown, telling splash shows apart from
     * resume shows.
     */
    public String getNameTagShowAppOpen() {
        return isSplashActivityName() ? "_SPL" : "_RES";
    }

    public Class getNewUserActivitySkip() {
        return this.newUserActivitySkip;
    }

    public String getmPathOther() {
        return this.mPathOther;
    }

    public void initMaxAppOpen() {
    }

    /**
     * The cached ad counts only while it is younger than the configured number of minutes.
     * Example: with 240, an ad loaded 180 minutes ago is still usable and one loaded 250 minutes
     * ago is not.
     */
    public boolean isAdCacheAvailable() {
        long delay = AdsTestUtils.getTimedelay_app_open_ads(AppContext.get().getContext());
        if (appOpenAd != null) {
            boolean availableCache = wasLoadTimeLessThanNMinutesAgo(delay);
            AdsTestUtils.logs("AppOpenManager", "isAdAvailable " + availableCache);
            return availableCache;
        }
        return false;
    }

    public boolean isFixAppOpenDuplicate() {
        return true;
    }

    public boolean isIap() {
        return this.iap;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        AdsTestUtils.logs(LOG_TAG, "onActivityCreated " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdsTestUtils.logs(LOG_TAG, "onActivityPaused " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdsTestUtils.logs(LOG_TAG, "onActivityResumed " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AdsTestUtils.logs(LOG_TAG, "onActivitySaveInstanceState " + activity.getLocalClassName());
    }

    /**
     * While an ad is showing, the full-screen ad's own activity starts; keeping the previous
     * activity lets the code after dismissal navigate from the app's own screen.
     */
    @Override
    public void onActivityStarted(Activity currentActivity) {
        AdsTestUtils.logs(">> onActivityStarted: " + currentActivity);
        if (!isIsShowingAd()) {
            this.currentActivity = currentActivity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AdsTestUtils.logs(LOG_TAG, "onActivityStopped " + activity.getLocalClassName());
    }

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        System.out.println("onDestroy App");
        clearDataBeforeInitSplash();
        stopCountDown();
        clearAllAds();
    }

    /**
     * Process-level pause, meaning no activity of the app is resumed; the ad is blocked until the
     * app comes back.
     */
    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        AdsTestUtils.logs(LOG_TAG, "onMoveToBackground: Pause true");
        isAppHasBeenTakenToBackground = true;
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        AdsTestUtils.logs(LOG_TAG, "onMoveToBackground: Resume false");
        isAppHasBeenTakenToBackground = false;
    }

    /**
     * Called when the process returns to the foreground. On the splash activity it only tries a
     * cached ad and loads the config the first time after a reset; on any other activity it may
     * refresh the config and then show according to the resume mode.
     */
    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        AdsTestUtils.logs(LOG_TAG, "onMoveToBackground false: onStart");

        if (this.currentActivity != null) {
            boolean installed = AdsTestUtils.isFacebookAppInstalled(this.currentActivity.getPackageManager());
            AdsTestUtils.setFacebookAppInstalled(this.currentActivity, installed);
        }

        if (isSplashActivityName()) {
            AdsTestUtils.logs(LOG_TAG, "onStart from Splash");
            lastTimeShowPopOpenBeta = 0L;
            AdsTestUtils.logs(LOG_TAG, "isCacheOpenBeta " + checkCacheToShowOpenBeta());
            if (isFirstOpenSplash) {
                scheduleLoadConfig();
                isFirstOpenSplash = false;
            }
            return;
        }


        // Cleared here as well as in `onResume`, because `onStart` runs first and
        // `showAdIfAvailable` would refuse to show while the flag is still true.
        isAppHasBeenTakenToBackground = false;
        if (isAllowRefeshConfig()) {
            scheduleLoadConfig();
        }

        if (AdsTestUtils.isInAppPurchase(AppContext.get().getContext())) {
            return;
        }
        if (isActivityNotShowAds()) {
            AdsTestUtils.logs(LOG_TAG, "onStart != Splash, beta not show");
            return;
        }
        if (getAllCaseShowOpenBeta()) {
            // Resume mode 1 shows on any allowed activity, and mode 2 only when the main activity
            // is on top; neither shows while an interstitial is marked as showing.
            if (AdsTestUtils.getCheck_appopen_resume(AppContext.get().getContext()) == 1 && !isIsIntertialAdsShowing()) {
                if (currentActivity != null) {
                    showAdIfAvailable(currentActivity);
                }
            } else if (AdsTestUtils.getCheck_appopen_resume(AppContext.get().getContext()) == 2 && !isIsIntertialAdsShowing()) {
                if (isMainActivityCurrentToShowAds() && currentActivity != null) {
                    showAdIfAvailable(currentActivity);
                }

            }
        }
        AdsTestUtils.logs(LOG_TAG, "onStart != Splash, beta controlled, Ads showing= " + isIsIntertialAdsShowing());

    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        AdsTestUtils.logs(LOG_TAG, "onMoveToBackground Stop true");
        isAppHasBeenTakenToBackground = true;
        // Starting the resume delay at the moment of backgrounding means that with a 30 s delay,
        // coming back after 20 s shows nothing and coming back after 40 s can show an ad.
        lastTimeShowPopOpenBeta = System.currentTimeMillis();
    }

    public AppOpenManager setIap(boolean iap) {
        this.iap = iap;
        return this;
    }

    /**
     * Adds to the list rather than replacing it; duplicates are kept, and a null or empty argument
     * leaves the list as it is.
     */
    public AppOpenManager setListActivityNotShowAds(Class... classes) {
        if (classes == null || classes.length == 0) {
            return this;
        }
        listActivityNotShowAds.addAll(Arrays.asList(classes));
        return this;
    }

    public AppOpenManager setMainActivityName(Class cls) {
        if (cls == null) {
            return this;
        }
        this.mainActivitySkip = cls;
        return this;
    }

    public AppOpenManager setMyLoadCacheListenner(MyLoadCacheListenner myLoadCacheListenner) {
        this.myLoadCacheListenner = myLoadCacheListenner;
        return this;
    }

    public AppOpenManager setNewUserActivitySkipName(Class activity) {
        if (activity == null) {
            return this;
        }
        this.newUserActivitySkip = activity;
        return this;
    }

    public AppOpenManager setPaidEventListener(OnPaidEventListener onPaidEvents) {
        onPaidEventListener = onPaidEvents;
        return this;
    }

    /**
     * Runs the splash countdown and times the config gating. Example: a splash setting of 8 gives
     * 8000 ms and 160 ticks. Server 3000 ms, Firebase 2000 ms and open-beta 1000 ms give ticks 60,
     * 100 and 20.
     */
    public void setProgressBarView(final MySplashProgressListenner progressListenner, final MyFirebaseFetching fetchListenner) {

        int splash_delay = AdsTestUtils.getSplash_delay(AppContext.get().getContext());
        // Clamps the splash length to 5–20 seconds, so a setting of 2 becomes 5 and a setting of
        // 30 becomes 20.
        if (splash_delay <= 5) {
            splash_delay = 5;
        } else if (splash_delay >= 20) {
            splash_delay = 20;
        }

        final int timeCount = splash_delay * 1000;

        // number of 50 ms ticks until the splash finishes
        final int times = timeCount / 50;


        if (progressListenner != null) {
            progressListenner.onStartProgess(times);
        }
        // Delay settings are divided by the 50 ms tick, so they are read as milliseconds; the
        // Firebase deadline is counted from the server deadline, not from the start.
        final long last_request3 = AdsTestUtils.getTimedelay_myserver(AppContext.get().getContext()) / 50;
        final long last_request2 = last_request3 + AdsTestUtils.getTimedelay_firebase(AppContext.get().getContext()) / 50;

        final long last_request = AdsTestUtils.getTimedelay_openbeta(AppContext.get().getContext()) / 50;

        // The interval starts after 50 ms and numbers ticks from 0, so tick n arrives about
        // (n+1)·50 ms in, delivered on the main thread.
        disposableCountDown = Observable.interval(50L, 50L, TimeUnit.MILLISECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (progressListenner != null) {
                    progressListenner.onUpdateProgress(aLong.intValue());
                }

                // Also checking the last tick makes sure the flag is set even when the open-beta
                // tick lies past the end of the splash.
                if (aLong.intValue() == last_request || aLong.intValue() == times) {
                    isCanShowOpenBeta = true;
                    AdsTestUtils.logs("SplashActivity", "isCanShowOpenBeta =  " + isCanShowOpenBeta + " time: " + last_request);
                }

                // At the server deadline, if the config has not succeeded, the Firebase fetch
                // starts; its success passes source type 2 to `handlerLoadOpenApp`.
                if (aLong.intValue() == last_request3) {
                    AdsTestUtils.logs("SplashActivity", "start " + aLong.intValue() + " ," + "times: " + times);

                    if (isLoadConfigSuccess) {
                        MyTracking.logEventFirebase("CASE_LOAD_CONFIG_TRUE");
                    } else {
                        MyTracking.logEventFirebase("CASE_LOAD_CONFIG_FALSE");
                        final long timeLoadFirebase = System.currentTimeMillis();
                        if (fetchListenner != null) {
                            fetchListenner.onFetchingData(AppContext.get().getContext(), new MyFirebaseFetchListenner() {
                                @Override
                                public void onFetchSuccess() {
                                    isLoadFirebaseSuccess = true;
                                    MyTracking.logEventFirebase("TIME_LOAD_FIREBASE_CONFIG", String.valueOf(System.currentTimeMillis() - timeLoadFirebase));
                                    handlerLoadOpenApp(2);
                                }

                                @Override
                                public void onFetchFail() {
                                    isLoadFirebaseSuccess = false;
                                }
                            });
                        }
                    }
                }

                // From the open-beta tick on this flag is true, and once a config source has
                // succeeded or the fallback tick is reached, handlerLoadOpenApp runs with the
                // current typeLoadApi. isHandlerAdsOpen makes every call after the first effective
                // one return at once.
                if (aLong.intValue() >= last_request) {
                    AppOpenManager.this.isCanShowOpenBeta = true;
                }

                if (isLoadConfigSuccess || isLoadFirebaseSuccess || aLong.intValue() >= last_request2) {
                    AppOpenManager.this.handlerLoadOpenApp(typeLoadApi);
                }


                // When the Firebase deadline arrives and neither source has succeeded, the default
                // source type 0 is used.
                if (aLong.intValue() == last_request2) {
                    if (!isLoadConfigSuccess){
                        if (isLoadFirebaseSuccess) {
                            MyTracking.logEventFirebase("CASE_LOAD_FIREBASE_CONFIG_TRUE");
                        } else {
                            MyTracking.logEventFirebase("CASE_LOAD_FIREBASE_CONFIG_FALSE");
                            AppOpenManager.this.handlerLoadOpenApp(0);
                        }
                    }
                }


                // The last tick stops the countdown before `onFinishProgress`, so no further ticks
                // reach the listener.
                if (aLong.intValue() == times) {
                    AdsTestUtils.logs("SplashActivity", "finish  ALL");
                    stopCountDown();

                    if (progressListenner != null) {
                        progressListenner.onFinishProgress();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any stream error stops the countdown, and `onFinishProgress` is not called in
                // that case.
                stopCountDown();
                AdsTestUtils.logs(LOG_TAG, "Throwable");
            }
        });

    }

    public AppOpenManager setSplashActivityName(Class splashIntent) {

        if (splashIntent == null) {
            return this;
        }

        this.splashActivityStart = splashIntent;
        return this;
    }

    public AppOpenManager setTestDevice(boolean testDevice) {
        this.testDevice = testDevice;
        return this;
    }

    public void setmPathOther(String str) {
        this.mPathOther = str;
    }

    /**
     * Checks the resume delay before trying to show, with an empty completion listener; the
     * two-argument overload checks the delay again.
     */
    public void showAdIfAvailable(Activity activity) {
        if (checkTimeShowAppOpenAvaiable(lastTimeShowPopOpenBeta)) {
            showAdIfAvailable(activity, new OnShowAdCompleteListener() {
                @Override
                public void onShowAdComplete() {
                }
            });

        } else {
            AdsTestUtils.logs(LOG_TAG, "TimeShowAppOpen MAX NotAvaiable.");
        }
    }

    /**
     * With no fresh cached ad, the listener completes at once and a load starts, so callers never
     * wait for an ad. The ad is shown on `currentActivity`; the `activity` argument is used only
     * to load again afterwards.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        if (isShowingAd) {
            AdsTestUtils.logs(LOG_TAG, "The app open ad is already showing.");
            return;
        }
        if (!AppOpenManager.this.isAdCacheAvailable()) {
            AdsTestUtils.logs(LOG_TAG, "The app open ad is not ready yet.");
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        AdsTestUtils.logs(LOG_TAG, "Will show ad.");
        // The callback is attached before the show conditions are checked. When a condition fails,
        // the ad stays cached with this callback for a later attempt.
        this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {

                // Dismissal clears the ad so the cache check fails and the next load can run; it
                // also restarts the resume delay and then moves on through
                // `showCallbackDissmissAppOpen`.
                appOpenAd = null;
                setIsShowingAd(false);
                AdsTestUtils.logs(LOG_TAG, "onAdDismissedFullScreenContent.");
                lastTimeShowPopOpenBeta = System.currentTimeMillis();
                AppOpenManager.setLastTimeShowAds(System.currentTimeMillis());
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                showCallbackDissmissAppOpen();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenManager.this.appOpenAd = null;
                setIsShowingAd(false);
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdFailedToShow");
                AdsTestUtils.logs(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AppOpenManager.setCountAppOpenShowedAuto();
                AdsTestUtils.logs(LOG_TAG, "APPOPEN_AdShowed: onAdShowedFullScreenContent.");
                FirebaseTracking.INSTANCE.logEventFirebase("APPOPEN_AdShowed" +
                        AppOpenManager.this.getNameTagShowAppOpen());
            }
        });
        // Showing needs all of these: the resume delay has passed, no purchase reported, no ad
        // already showing, a current activity, show type 2 or 3, the app in the foreground, and
        // the force flag set.
        if (!checkTimeShowAppOpenAvaiable(AppOpenManager.lastTimeShowPopOpenBeta)) {
            AdsTestUtils.logs(LOG_TAG, "TimeShowAppOpen NotAvaiable.");
        } else if (AdsTestUtils.isInAppPurchase(AppContext.get().getContext())) {
        } else if (isShowingAd) {
        } else if (currentActivity == null) {
        } else if (getAllCaseShowOpenBeta()) {
            if (!isAppHasBeenTakenToBackground && AdsTestUtils.isFoceShowOpenBetaByApp(AppContext.get().getContext())) {
                if (currentActivity != null && isFixAppOpenDuplicate()) {
                    // The flags are set before `show`, so callbacks that run in the meantime see
                    // an ad as already showing.
                    AppOpenManager.lastTimeShowPopOpenBeta = System.currentTimeMillis();
                    setIsShowingAd(true);
                    this.appOpenAd.show(currentActivity);
                    this.appOpenAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            FirebaseTracking.INSTANCE.sentEventRevenueAdmob(adValue);
                        }
                    });
                    return;
                }
                return;
            }
            AdsTestUtils.logs(LOG_TAG, "Will not show ad By App have MoveToBackground");
        }

    }

    /**
     * After dismissal, starts the next screen once per splash cycle, guarded by
     * `isOpenMainActity`: the new-user activity when `isNewUserUsingApp` reports true and one is
     * set, otherwise the main activity. Both clear the task.
     */
    public void showCallbackDissmissAppOpen() {
        if (currentActivity != null) {
            if (AdsTestUtils.isNewUserUsingApp(currentActivity) && !isOpenMainActity && getNewUserActivitySkip() != null) {
                isOpenMainActity = true;
                Intent main = new Intent(currentActivity, getNewUserActivitySkip());
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                currentActivity.startActivity(main);
                return;
            }
            if (!isOpenMainActity && getMainActivitySkip() != null) {
                isOpenMainActity = true;
                Intent main = new Intent(currentActivity, getMainActivitySkip());
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                currentActivity.startActivity(main);
            }
        }
    }

    /**
     * May be called more than once; disposing a subscription that is already disposed has no
     * further effect.
     */
    public void stopCountDown() {
        Disposable disposable = disposableCountDown;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void setTestDevice() {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(AdsTestUtils.getTestDevice(myApplication)).build());
    }

    public static int getCountAppOpenShowed() {
        return countAppOpenShowed;
    }

    public static long getLastTimeShowAds() {
        return lastTimeShowAds;
    }

    /**
     * The reload setting is multiplied by 600 000 ms, so its unit is ten minutes. Example: 3 means
     * 30 minutes, and since the last refresh time starts at 0, the first check returns true.
     */
    public static boolean isAllowRefeshConfig() {
        return System.currentTimeMillis() - lastTimeRefreshAPI > AdsTestUtils.getTime_reload_api(AppContext.get().getContext()) * 600000L;
    }

    public static boolean isAppIsInBackground() {
        return isAppHasBeenTakenToBackground;
    }

    public static boolean isIsAppOpenLoaded() {
        return isAppOpenLoaded;
    }

    public static boolean isIsIntertialAdsShowing() {
        return isIntertialAdsShowing;
    }

    public static boolean isIsOpenMainActity() {
        return isOpenMainActity;
    }

    public static boolean isIsShowingAd() {
        return isShowingAd;
    }

    public static void setCountAppOpenShowed(int countAppOpenShowed) {
        AppOpenManager.countAppOpenShowed = countAppOpenShowed;
    }

    /**
     * Called from `onAdShowedFullScreenContent`; once the count is above 0, later shows must wait
     * out the resume delay.
     */
    public static void setCountAppOpenShowedAuto() {
        countAppOpenShowed = countAppOpenShowed + 1;
    }

    public static void setIsAppHasBeenTakenToBackground(boolean isAppHasBeenTakenToBackground) {
        AppOpenManager.isAppHasBeenTakenToBackground = isAppHasBeenTakenToBackground;
    }

    public static void setIsIntertialAdsShowing(boolean isIntertialAdsShowing) {
        AppOpenManager.isIntertialAdsShowing = isIntertialAdsShowing;
    }

    public static void setIsShowingAd(boolean isShowingAd) {
        AppOpenManager.isShowingAd = isShowingAd;
    }

    public static void setLastTimeShowAds(long lastTimeShowAds) {
        AppOpenManager.lastTimeShowAds = lastTimeShowAds;
    }

    /**
     * Example: with 240 minutes the limit is 14 400 000 ms, so an ad loaded 14 000 000 ms ago
     * passes and one loaded 15 000 000 ms ago does not.
     */
    private boolean wasLoadTimeLessThanNMinutesAgo(long numMinutes) {
        return new Date().getTime() - this.loadTime < numMinutes * 60000;
    }
}
