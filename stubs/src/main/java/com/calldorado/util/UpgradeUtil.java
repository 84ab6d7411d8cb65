// Stand-in for the Calldorado SDK (not served by any registry): the SDK's upgrade handling (work done
// once per app version) and request bundles. The stand-in talks to no server.
package com.calldorado.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.calldorado.stats.StatsReceiver;

public class UpgradeUtil {
    private static final String TAG = "UpgradeUtil";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cdo_upgrade", Context.MODE_PRIVATE);
    }

    private static long appVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** True when the upgrade for the installed app version has already run. */
    public static boolean isDuplicateUpgrade(Context context) {
        return prefs(context).getLong("upgradedVersion", Long.MIN_VALUE) == appVersion(context);
    }

    /** Runs the upgrade for the installed app version and records it. */
    public static void startUpgrade(Context context, String from) {
        Log.d(TAG, "startUpgrade from " + from);
        prefs(context).edit().putLong("upgradedVersion", appVersion(context)).apply();
        StatsReceiver.broadcastStat(context, "upgrade", null);
    }

    public static void resumeUpgrade(Context context) {
        startUpgrade(context, "resume");
    }

    /** Starts the upgrade when the installed app version has not been upgraded yet. */
    public static void checkForUpgrade(Context context, String from) {
        if (!isDuplicateUpgrade(context)) {
            startUpgrade(context, from);
        }
    }

    public static void checkUpgrade(Context context, String from) {
        checkForUpgrade(context, from);
    }

    /** Sends the stat of an install or upgrade. */
    public static void sendUpgradeStats(Context context, String type) {
        StatsReceiver.broadcastStat(context, type, null);
    }

    public static void checkForUpgradeOnWifi(Context context, String from) {
        checkForUpgrade(context, from);
    }

    public static void reportEvent(Context context, String event) {
        StatsReceiver.broadcastStat(context, event, null);
    }

    public static void scheduleUpdate(Context context, String from) {
        Log.d(TAG, "scheduleUpdate from " + from);
    }

    public static void handleTriggerSend(Context context, String from) {
        Log.d(TAG, "trigger send from " + from);
    }

    /** Bundle of a request of the given type. */
    public static Bundle createBundle(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("packageName", context.getPackageName());
        return bundle;
    }
}
