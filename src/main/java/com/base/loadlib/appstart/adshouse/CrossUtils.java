package com.base.loadlib.appstart.adshouse;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Stores the house-ads config (as JSON in preferences) and fetches a new one.
 */
public class CrossUtils {
    private static final String PREFS_NAME = "cross_ads";
    private static final String KEY_DATA = "cross_data";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored config, or null when none is stored.
     */
    public static CrossRespose getDataInfo(Context context) {
        String json = getPrefs(context).getString(KEY_DATA, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, CrossRespose.class);
    }

    private static void saveDataInfo(Context context, CrossRespose crossRespose) {
        getPrefs(context).edit().putString(KEY_DATA, new Gson().toJson(crossRespose)).apply();
    }

    /**
     * Stores and returns the default config: no promoted apps.
     */
    public static CrossRespose setDataDefault(Context context) {
        CrossRespose crossRespose = new CrossRespose();
        crossRespose.adsdata = new ArrayList<>();
        crossRespose.homeList = new ArrayList<>();
        crossRespose.homeExit = new ArrayList<>();
        crossRespose.otherList = new ArrayList<>();
        saveDataInfo(context, crossRespose);
        return crossRespose;
    }

    /**
     * No house-ads config server is set for this app, so the fetch ends in onError and the stored
     * config stays in use.
     */
    public static void getConfig(Context context, CrossListenner listenner) {
        if (listenner != null) {
            listenner.onError("No house-ads config server");
        }
    }

    /**
     * Debug log of the house-ads events; silent unless CrossConst.isDebug.
     */
    public static void logs(String message) {
        if (CrossConst.isDebug) {
            Log.d("CrossUtils", message);
        }
    }
}
