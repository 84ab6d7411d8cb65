package com.base.loadlib.appstart.appsopenads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.core.support.baselib.lg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad settings of the kit. The placement flags and ad unit ids are the kit defaults in lg; the
 * timing and counting settings are fixed below; what the app and the ad flows record (purchase,
 * new user, forced app-open, Facebook app, ad clicks, app-open count) is kept in preferences.
 */
public class AdsTestUtils {
    private static final String TAG = "AdsTestUtils";
    private static final String PREFS_NAME = "ads_test_utils";

    private static final String KEY_IN_APP_PURCHASE = "InAppPurchase";
    private static final String KEY_NEW_USER_USING_APP = "new_user_using_app";
    private static final String KEY_FORCE_SHOW_OPEN_BETA = "foce_show_open_beta_by_app";
    private static final String KEY_COUNT_SHOW_OPEN_BETA = "count_show_open_beta";
    private static final String KEY_FACEBOOK_APP_INSTALLED = "facebook_app_installed";
    private static final String KEY_COUNT_CLICK_ADS = "count_click_ads";
    private static final String KEY_TIME_CLICK_ADS = "time_click_ads";

    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";

    /** Ad clicks allowed within CLICK_ADS_PERIOD before network ads stop. */
    private static final int MAX_CLICK_ADS = 3;
    private static final long CLICK_ADS_PERIOD = 24 * 60 * 60 * 1000L;

    private static boolean isAdsTest = false;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    //region logs and test mode
    public static void logs(String message) {
        logs(TAG, message);
    }

    public static void logs(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static boolean isIsAdsTest() {
        return isAdsTest;
    }

    public static void setIsAdsTest(boolean adsTest) {
        isAdsTest = adsTest;
    }

    public static List<String> getTestDevice(Context context) {
        return new ArrayList<>();
    }

    public static boolean runningOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
    //endregion

    //region ad requests
    public static AdRequest getDefaultAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public static AdManagerAdRequest getDefaultAdManagerAdRequest(Context context) {
        return new AdManagerAdRequest.Builder().build();
    }

    public static PublisherAdRequest getDefaultPublisherAdRequest(Context context) {
        return new PublisherAdRequest.Builder().build();
    }
    //endregion

    //region placement flags and ad unit ids
    /**
     * One network choice per placement slot: 0 off, 1 AdMob, 2 Facebook, 3 and 4 preloaded.
     */
    public static int[] getFlagAds(Context context) {
        return lg.flag_ads_10;
    }

    public static String[] getBannerHomeAds(Context context) {
        return lg.admob_banner_home0;
    }

    public static String[] getBannerOtherAds(Context context) {
        return lg.admob_banner_other1;
    }

    public static String[] getBannerExitAds(Context context) {
        return lg.admob_banner_exit2;
    }

    public static String[] getNativeTopHomeAds(Context context) {
        return lg.admob_native_tophome3;
    }

    public static String[] getNativeBottomHomeAds(Context context) {
        return lg.admob_native_bottomhome4;
    }

    public static String[] getNativeOtherAds(Context context) {
        return lg.admob_native_other6;
    }

    public static String[] getPopOpenAds(Context context) {
        return lg.admob_popup_openapp7;
    }

    public static String[] getPopInAppAds(Context context) {
        return lg.admob_popup_inapp8;
    }

    public static String[] getPopInAppExitAds(Context context) {
        return lg.admob_popup_exit9;
    }

    public static String[] getPopInAppDetailAds(Context context) {
        return lg.admob_popup_detail11;
    }

    public static String[] getRewardAds(Context context) {
        return lg.admob_reward10;
    }

    public static String[] getAdmobAppOpenBeta(Context context) {
        return lg.admob_app_open_beta;
    }

    public static String[] getBannerFbHomeAds(Context context) {
        return lg.fb_banner_home0;
    }

    public static String[] getBannerFbOtherAds(Context context) {
        return lg.fb_banner_other1;
    }

    public static String[] getBannerFbExitAds(Context context) {
        return lg.fb_banner_exit2;
    }

    public static String[] getNativeFbTopHomeAds(Context context) {
        return lg.fb_native_tophome3;
    }

    public static String[] getNativeFbBottomHomeAds(Context context) {
        return lg.fb_native_bottomhome4;
    }

    public static String[] getNativeFbOtherAds(Context context) {
        return lg.fb_native_other6;
    }

    /**
     * The exit native uses the "other" native placement, as the AdMob side does.
     */
    public static String[] getNativeFbExitAds(Context context) {
        return lg.fb_native_other6;
    }

    public static String[] getPopInAppFbAds(Context context) {
        return lg.fb_popup_inapp8;
    }
    //endregion

    //region timing and counting settings
    /** Seconds between two interstitials. */
    public static int getAdstime_delay(Context context) {
        return 30;
    }

    /** Milliseconds of loading screen before an interstitial is shown. */
    public static int getAdsshow_delay(Context context) {
        return 1000;
    }

    /** An interstitial is shown on every n-th preview back; 0 turns it off. */
    public static int getCount_preview_back(Context context) {
        return 3;
    }

    public static int getCount_preview_camera(Context context) {
        return 3;
    }

    public static int getCount_editor(Context context) {
        return 3;
    }

    public static int getCount_discard(Context context) {
        return 3;
    }

    /** 1 shows the in-app popup after the loading countdown. */
    public static int getIsNormalPopinapp(Context context) {
        return 1;
    }

    public static boolean getIs_show_exit_ads(Context context) {
        return true;
    }

    public static boolean getIs_show_exit_dlg(Context context) {
        return true;
    }

    /** 1 pop-in only, 2 app open only, 3 both. */
    public static int getShowFullOpenType(Context context) {
        return 2;
    }

    /** 1 app open on resume of any activity, 2 only on the main activity. */
    public static int getCheck_appopen_resume(Context context) {
        return 2;
    }

    /** Number of splash loads that show no app open ad. */
    public static int getIs_showfirst_openbeta(Context context) {
        return 0;
    }

    public static int getIsmyads(Context context) {
        return 0;
    }

    /** Splash length in seconds (AppOpenManager keeps it within 5..20). */
    public static int getSplash_delay(Context context) {
        return 12;
    }

    /** Milliseconds the splash waits for the server config before trying Firebase. */
    public static long getTimedelay_myserver(Context context) {
        return 2000L;
    }

    /** Milliseconds the splash then waits for the Firebase config. */
    public static long getTimedelay_firebase(Context context) {
        return 3000L;
    }

    /** Milliseconds into the splash from which the app open ad may show. */
    public static long getTimedelay_openbeta(Context context) {
        return 0L;
    }

    /** Minutes a loaded app open ad stays usable. */
    public static long getTimedelay_app_open_ads(Context context) {
        return 240L;
    }

    /** Seconds between two app open ads on resume. */
    public static long getTimedelay_appopen_resume(Context context) {
        return 30L;
    }

    /** Config reload interval in units of 10 minutes. */
    public static long getTime_reload_api(Context context) {
        return 3L;
    }
    //endregion

    //region state kept in preferences
    public static boolean isInAppPurchase(Context context) {
        return getPrefs(context).getBoolean(KEY_IN_APP_PURCHASE, false);
    }

    public static boolean isNewUserUsingApp(Context context) {
        return getPrefs(context).getBoolean(KEY_NEW_USER_USING_APP, false);
    }

    public static void setNewUserUsingApp(Context context, boolean newUser) {
        getPrefs(context).edit().putBoolean(KEY_NEW_USER_USING_APP, newUser).apply();
    }

    public static boolean isFoceShowOpenBetaByApp(Context context) {
        return getPrefs(context).getBoolean(KEY_FORCE_SHOW_OPEN_BETA, false);
    }

    public static void setFoceShowOpenBetaByApp(Context context, boolean force) {
        getPrefs(context).edit().putBoolean(KEY_FORCE_SHOW_OPEN_BETA, force).apply();
    }

    public static int getCountShowOpenBeta(Context context) {
        return getPrefs(context).getInt(KEY_COUNT_SHOW_OPEN_BETA, 0);
    }

    public static void setCountShowOpenBeta(Context context, int count) {
        getPrefs(context).edit().putInt(KEY_COUNT_SHOW_OPEN_BETA, count).apply();
    }

    public static boolean isFacebookAppInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setFacebookAppInstalled(Context context, boolean installed) {
        getPrefs(context).edit().putBoolean(KEY_FACEBOOK_APP_INSTALLED, installed).apply();
    }

    /**
     * Facebook ads are only requested when the Facebook app was found at the last app start.
     */
    public static boolean isCheckFacebookAppInstalled(Context context) {
        return getPrefs(context).getBoolean(KEY_FACEBOOK_APP_INSTALLED, false);
    }

    /**
     * Counts a click on a network ad; the first click of a period starts the period.
     */
    public static void updateClickAds(Context context) {
        SharedPreferences prefs = getPrefs(context);
        int count = prefs.getInt(KEY_COUNT_CLICK_ADS, 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (count == 0) {
            editor.putLong(KEY_TIME_CLICK_ADS, System.currentTimeMillis());
        }
        editor.putInt(KEY_COUNT_CLICK_ADS, count + 1).apply();
    }

    /**
     * False once MAX_CLICK_ADS clicks were counted in the current period: network ads then stay
     * off until checkTimeResetIfNeed starts a new period.
     */
    public static boolean isCheckCountClickAvaiable(Context context) {
        return getPrefs(context).getInt(KEY_COUNT_CLICK_ADS, 0) < MAX_CLICK_ADS;
    }

    public static void checkTimeResetIfNeed(Context context) {
        SharedPreferences prefs = getPrefs(context);
        long start = prefs.getLong(KEY_TIME_CLICK_ADS, 0L);
        if (System.currentTimeMillis() - start >= CLICK_ADS_PERIOD) {
            prefs.edit().putInt(KEY_COUNT_CLICK_ADS, 0).putLong(KEY_TIME_CLICK_ADS, 0L).apply();
        }
    }
    //endregion
}
