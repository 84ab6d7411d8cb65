/*
 * Wraps one SharedPreferences file, named by mD, behind a process-wide singleton. ex keeps its
 * location, timer, version and app data there, and the file also holds an ad timestamp and a
 * purchase flag. App data is stored as Gson JSON under mUapp. Static helpers derive a key from
 * lg.mW and decrypt lg.mE into the base URL that ex.getE calls.
 */
package com.core.support.baselib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class sh {

    public static String mD = "datalogs_2705";

    public static String mUapp = "mUapp_data_2705";
    public static String mTimer = "mTimer";
    public static String mVersion = "versionLong1";
    public static String mLo = "mLocation";

    private SharedPreferences prefs;

    private Context mContext;
    /**
     * Static, so each use of the two-argument constructor replaces it for all instances; neither
     * getInstance sets it.
     */
    private static Activity mActivity;
    /**
     * Built by the first getInstance call and reused after that; the context given to any later
     * call is ignored.
     */
    public static sh mInstance;

    public sh(Context context) {
        mContext = context;
        prefs = mContext.getSharedPreferences(mD, Context.MODE_PRIVATE);
    }

    public sh(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
        prefs = mContext.getSharedPreferences(mD, Context.MODE_PRIVATE);
    }

    public static sh getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new sh(context);
        }
        return mInstance;
    }

    /**
     * Builds from the application context rather than the activity itself.
     */
    public static sh getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new sh(activity.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Falls back to "{}", so an unset value parses to a um with default fields rather than null.
     */
    public um getUapps() {
        Gson gson = new Gson();
        Type type = new TypeToken<um>() {}.getType();
        um usu = gson.fromJson(getStringData(mUapp, "{}"), type);
        return usu;
    }


    public void storeU(um userr) {
        Gson gson = new Gson();
        Type type = new TypeToken<um>() {}.getType();
        String json = gson.toJson(userr, type);
        storeString(mUapp, json);
    }

    /**
     * Same three decodes and character swap as ex.getStApp3, but here the swap comes after the
     * second decode instead of the first, so the two methods are not interchangeable.
     */
    public static String getStApp3(String string) {
        String t = ex.Detoken(ex.Detoken(ex.Detoken(string)).replace(
            String.valueOf(lg.mZ[0]), String.valueOf(lg.mZ[3])).replace(
            String.valueOf(lg.mZ[1]), String.valueOf(lg.mZ[4])).replace(
            String.valueOf(lg.mZ[2]), String.valueOf(lg.mZ[5])));
        return t;
    }

    /**
     * Decodes Base64, decrypts with the given key, then decodes Base64 once more.
     */
    public static String getApp3(String string, String key) {
        String n = ex.Detoken(ex.decrypt(ex.Detoken(string), key));
        return n;
    }

    /**
     * Decrypts with the getStZ key (decrypt expects Base64 input), then decodes the result twice;
     * ex.getE uses this on lg.mE to get its base URL.
     */
    public static String getApp3(String string) {
        String n = ex.Detoken(ex.Detoken(ex.decrypt(string, getStZ())));
        return n;
    }

    public void storeOpAds(long outTime) {
        storeLong("OpAds", outTime);
    }

    public long getOpAds() {
        // When nothing is stored, the default is ten minutes in milliseconds, 600000.
        return getLongData("OpAds", 10 * 60 * 1000L);
    }

    public boolean isShowOpAds() {
        // For example, a stored 1000000 with now at 1500000 gives 500000, so the result is false.
        // With nothing stored, the 600000 default is subtracted from the current time, so the
        // result is true.
        return System.currentTimeMillis() - getOpAds() > 10 * 60 * 1000L;
    }

    public void storeInAppPurchase(boolean isPurchased) {
        storeInt("InAppPurchase", isPurchased ? 1 : 0);
    }

    public boolean getInAppPurchase() {
        // Stored as 1 or 0; a missing value reads as 0, meaning not purchased.
        return getIntData("InAppPurchase", 0) == 1;
    }

    public static String getStZ() {
        String k = String.valueOf(lg.mW);
        String stZ = getStApp3(k);
        return stZ;
    }


    public SharedPreferences getmW() {
        return prefs;
    }

    public void setmW(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getStringData(String key) {
        return prefs.getString(key, "");
    }

    public String getStringData(String key, String value) {
        return prefs.getString(key, value);
    }

    public void storeString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but a following get on the same prefs sees the
        // new value at once.
        editor.apply();
    }

    public long getLongData(String key) {
        // Returns 0 when the key is missing; ex treats 0 as unset for the timer and version.
        return prefs.getLong(key, 0);
    }

    public long getLongData(String key, long value) {
        return prefs.getLong(key, value);
    }

    public void storeLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();

    }

    public int getIntData(String key, int value) {
        return prefs.getInt(key, value);
    }

    public void storeInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
