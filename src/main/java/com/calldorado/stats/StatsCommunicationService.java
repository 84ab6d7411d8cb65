/*
 * Queues stat events as work for a JobIntentServiceCDO2 worker. On the worker it stores them in
 * StatsDatabase, adds daily and monthly activity rows, and uploads stored rows in batches by HTTP
 * POST to a URL taken from preferences. The static entry points set an action string on an Intent
 * and enqueue it under job id 50. onHandleWork checks the stats_enabled preference, then branches
 * on that action. Critical events and explicit dispatch requests reach sendStatsBatch through
 * dispatchAndSetAlarm, and sendStatsBatch calls itself again after each batch the server answers
 * with 200. The preference last_work_manager_activator is shared state: dispatch callers write it
 * and the debug notification reads it.
 */
package com.calldorado.stats;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.mitalio.BroadcastHelper;
import app.mitalio.DebugLog;
import app.mitalio.ResourceHelper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ThirdPartyLibraries;
import com.calldorado.ad.interstitial.ExceptionLogger;
import com.calldorado.configs.ConfigBlock;
import com.calldorado.configs.ConfigSettings;
import com.calldorado.configs.Configs;
import com.calldorado.services.JobIntentServiceCDO2;
import com.calldorado.util.AppUtils;
import com.cyvara.email.R;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Each static entry point passes job id 50 with this class, so every caller shown here enqueues
 * onto the same job. All the database and network work then runs in onHandleWork on the worker,
 * never on the caller's thread.
 */
public class StatsCommunicationService extends JobIntentServiceCDO2 {
    public static final int NO_FLAGS = 0;

    /**
     * Changes the action on the caller's own intent and enqueues it. The caller must put the event
     * under the event_string extra. PARAM_EXTRA_EVENT_TIMESTAMP and PARAM_EXTRA_AD_UNIT_ID_STRING
     * are optional and are read later with defaults 0 and null. An enqueue failure is only
     * printed, so the caller never learns that the event was dropped.
     */
    public static void insertStatEvent(Context context, Intent intent) {
        intent.setAction("com.calldorado.stats.action.insert_stat_event");
        DebugLog.debug("StatsCommunicationService", "Stat = " + intent.getStringExtra("com" +
                ".calldorado.stats.receiver.extra.event_string"));
        try {
            JobIntentServiceCDO2.enqueueWork(context,
                    StatsCommunicationService.class,
                    50, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like insertStatEvent but uses the array action. The intent must carry a string
     * ArrayList under the event_array extra. Every element is stored with the same timestamp and
     * ad unit extras, because those are read once per intent rather than per element.
     */
    public static void dispatchStatArrayEvent(Context context, Intent intent) {
        intent.setAction("com.calldorado.stats.action.dispatch_stat_array_event_string");
        DebugLog.debug("StatsCommunicationService", "insertStatArrayEvent - intent=" + intent.toString());
        try {
            JobIntentServiceCDO2.enqueueWork(context,
                    StatsCommunicationService.class,
                    50, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the caller's label for this upload before enqueuing so that a later debug notification
     * can show why the send happened. It builds a new explicit intent with no extras, so the
     * dispatch branch only uploads what is already stored.
     */
    public static void dispatchStatEvent(Context context, String workManagerActivatorNeedsNew) {

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes to disk in the background, but later reads through the same default
        // preferences see the new value at once. That is how the debug notification in
        // sendStatsBatch can read it.
        mPrefs.edit().putString("last_work_manager_activator", workManagerActivatorNeedsNew).apply();

        Intent intent = new Intent(context, StatsCommunicationService.class);
        intent.setAction("com.calldorado.stats.action.dispatch_stat_event");

        try {
            JobIntentServiceCDO2.enqueueWork(context,
                    StatsCommunicationService.class, 50, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the worker thread once per queued intent. The stats_enabled check comes before the
     * action is even read. A disabled flag therefore drops inserts, pings and uploads alike, and
     * nothing about the intent is kept for later.
     */
    @Override
    public final void onHandleWork(Intent intent) {

        ConfigSettings cs = CalldoradoApplication.getInstance(StatsCommunicationService.this).getConfigs().getSettings();
        boolean enabled = cs.prefs.getBoolean("stats_enabled", cs.statsEnabledDefault);

        if (!enabled) {
            ExceptionLogger.log(enabled, "Skipping event logging, disabled from server or locally. ServerEnabledStats=", "StatsCommunicationService");
            return;
        }
        // A null intent, or an intent with no action, skips the switch and does nothing.
        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }

        if (action != null) {
            switch (action) {
                case "com.calldorado.stats.action.insert_stat_event":

                    // The extra may be null if the caller never set it. validateStat decides what
                    // is accepted, and any exception it throws drops the event through the break
                    // below.
                    String insertEventString =
                            intent.getStringExtra("com.calldorado.stats.receiver.extra.event_string");


                    try {
                        StatsHelper.validateStat(insertEventString);

                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.error("StatsCommunicationService", "onHandleWork: Stat is invalid!");
                        break;
                    }

                    // recursionCount starts at 1, so at most three inserts are tried. Tracing a
                    // failed insert: the call with 1 retries with 2, that call retries with 3, and
                    // 3 < 3 is false, so it stops.
                    saveEventToLocalDb(insertEventString,
                            intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0),
                            intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING"),
                            1);

                    AutoGenStats.getCriticalStats();
                    // Runs only after the save, so the critical event is already in the table when
                    // the batch query runs. Any event in AutoGenStats.getCriticalStats starts an
                    // upload at once instead of waiting for the alarm.
                    if (AutoGenStats.getCriticalStats().contains(insertEventString)) {
                        DebugLog.debug("StatsCommunicationService", "ACTION_DISPATCH_STAT_EVENT from critical");
                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences
                                (getApplicationContext());
                        // Overwrites the previous activator label. For example, event "x" is
                        // stored as "Critical stat: x" and shown later in the debug notification.
                        mPrefs.edit().putString("last_work_manager_activator", "Critical stat: " +
                                insertEventString).apply();
                        dispatchAndSetAlarm();
                    }
                    break;
                case "com.calldorado.stats.action.dispatch_stat_array_event_string":
                    // Each element is validated and then saved in order. An invalid element ends
                    // the whole handler with return, so elements before it stay stored and those
                    // after it are never saved. Unlike the single-event case, this path never
                    // starts an upload.
                    for (String arrayEventString : intent.getStringArrayListExtra("com.calldorado.stats.receiver.extra.event_array")) {
                        try {
                            StatsHelper.validateStat(arrayEventString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.error("StatsCommunicationService", "onHandleWork: Stat is invalid!");
                            return;
                        }

                        DebugLog.debug("StatsCommunicationService",
                                "Stat = " + arrayEventString);

                        saveEventToLocalDb(arrayEventString,
                                intent.getLongExtra("PARAM_EXTRA_EVENT_TIMESTAMP", 0),
                                intent.getStringExtra("PARAM_EXTRA_AD_UNIT_ID_STRING"),
                                1);

                        DebugLog.info("StatsCommunicationService", "ACTION_PERMISSION_CLICK_EVENT: " + arrayEventString);
                    }
                    break;
                // Uploads without storing anything new; the work runs through dispatchAndSetAlarm,
                // so the debug halt flag applies here as well.
                case "com.calldorado.stats.action.dispatch_stat_event":
                    DebugLog.debug("StatsCommunicationService", "ACTION_DISPATCH_STAT_EVENT");

                    dispatchAndSetAlarm();

                    break;
                // Uses ping slots 0 (daily) and 1 (monthly). In this code the Calendar named
                // yesterday holds the current time, and today is set to the stored ping time.
                case "com.calldorado.stats.action.ping_event":

                    DebugLog.debug("StatsCommunicationService", "ACTION_PING");

                    Calendar yesterday = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();

                    long daily = StatsDatabase.getInstance(this).getPingTime(StatsCommunicationService.this, 0);

                    today.setTimeInMillis(daily);
                    // Fires when no daily time is stored (0), or when the stored time differs from
                    // now in day of month, month or year. Example: stored 31 Jan 23:50, now 1 Feb 00:05,
                    // so the day differs and one ActiveUsersOld row is added.
                    if (daily == 0 || today.get(Calendar.DAY_OF_MONTH) != yesterday.get(Calendar.DAY_OF_MONTH) || today.get(Calendar.MONTH) != yesterday.get(Calendar.MONTH) || today.get(Calendar.YEAR) != yesterday.get(Calendar.YEAR)) {

                        CalldoradoApplication.getInstance(this);
                        // The row has the current time, no ad unit and a hard-coded version
                        // string, unlike saveEventToLocalDb, which takes the version from
                        // getVersionName.
                        StatEvent statEvent = new StatEvent("ActiveUsersOld", System.currentTimeMillis(), null, "6.2.20.3107");
                        long rowId = StatsDatabase.getInstance(this).insert(statEvent);
                        // The stored ping time moves forward only after a successful insert. A
                        // failed insert leaves the old time, so the next ping the same day tries
                        // again.
                        if (rowId != -1) {

                            StatsDatabase.getInstance(this);
                            // Stores the time captured at the start of this case, not the time of
                            // the insert.
                            StatsDatabase.setPingTime(StatsCommunicationService.this, 0, yesterday.getTimeInMillis());
                            DebugLog.info("kns", "addDailyActiveUsersStat for rowID = " + rowId);
                        } else {
                            DebugLog.error("kns", "addDailyActiveUsersStat for rowID = " + rowId);
                        }

                    }
                    today = Calendar.getInstance();
                    yesterday = Calendar.getInstance();
                    // The monthly check compares only month and year. Stored 1 Mar and now 31 Mar
                    // match, so no row is added. Stored 28 Mar and now 2 Apr differ, so one
                    // MonthlyActiveUsersOld row is added and slot 1 is updated.
                    daily = StatsDatabase.getInstance(this).getPingTime(StatsCommunicationService.this, 1);
                    today.setTimeInMillis(daily);
                    if (daily == 0 || ((today.get(Calendar.MONTH) != yesterday.get(Calendar.MONTH)) || (today.get(Calendar.YEAR) != yesterday.get(Calendar.YEAR)))) {
                        CalldoradoApplication.getInstance(this);
                        StatEvent statEvent = new StatEvent("MonthlyActiveUsersOld", System.currentTimeMillis(), null, "6.2.20.3107");
                        long rowId = StatsDatabase.getInstance(this).insert(statEvent);
                        if (rowId != -1) {
                            StatsDatabase.getInstance(this);
                            StatsDatabase.setPingTime(StatsCommunicationService.this, 1, yesterday.getTimeInMillis());
                            DebugLog.info("kns", "addMonthlyActiveUsersStat for rowID = " + rowId);
                        } else {
                            DebugLog.error("kns", "addMonthlyActiveUsersStat for rowID = " + rowId);
                        }
                    }
                    break;
                // Repeats the ping logic on slots 2 and 3, writing InactiveUsers for a new day and
                // MonthlyInactiveUsers for a new month. The date rules and the rule of updating
                // only after a successful insert are the same as in the active ping.
                case "com.calldorado.stats.action.inactive_ping_event":

                    DebugLog.debug("StatsCommunicationService", "ACTION_PING_INACTIVE");

                    yesterday = Calendar.getInstance();
                    today = Calendar.getInstance();

                    daily = StatsDatabase.getInstance(this).getPingTime(StatsCommunicationService.this, 2);

                    today.setTimeInMillis(daily);
                    if (daily == 0 || today.get(Calendar.DAY_OF_MONTH) != yesterday.get(Calendar.DAY_OF_MONTH) || today.get(Calendar.MONTH) != yesterday.get(Calendar.MONTH) || today.get(Calendar.YEAR) != yesterday.get(Calendar.YEAR)) {

                        CalldoradoApplication.getInstance(this);
                        StatEvent statEvent = new StatEvent("InactiveUsers", System.currentTimeMillis(), null, "6.2.20.3107");
                        long rowId = StatsDatabase.getInstance(this).insert(statEvent);
                        if (rowId != -1) {

                            StatsDatabase.getInstance(this);
                            StatsDatabase.setPingTime(StatsCommunicationService.this, 2, yesterday.getTimeInMillis());
                            DebugLog.info("kns", "addDailyInactiveUsersStat for rowID = " + rowId);
                        } else {
                            DebugLog.error("kns", "addDailyInactiveUsersStat for rowID = " + rowId);
                        }

                    }
                    today = Calendar.getInstance();
                    yesterday = Calendar.getInstance();
                    daily = StatsDatabase.getInstance(this).getPingTime(StatsCommunicationService.this, 3);
                    today.setTimeInMillis(daily);
                    if (daily == 0 || ((today.get(Calendar.MONTH) != yesterday.get(Calendar.MONTH)) || (today.get(Calendar.YEAR) != yesterday.get(Calendar.YEAR)))) {
                        CalldoradoApplication.getInstance(this);
                        StatEvent statEvent = new StatEvent("MonthlyInactiveUsers", System.currentTimeMillis(), null, "6.2.20.3107");
                        long rowId = StatsDatabase.getInstance(this).insert(statEvent);
                        if (rowId != -1) {
                            StatsDatabase.getInstance(this);
                            StatsDatabase.setPingTime(StatsCommunicationService.this, 3, yesterday.getTimeInMillis());
                            DebugLog.info("kns", "addMonthlyInactiveUsersStat for rowID = " + rowId);
                        } else {
                            DebugLog.error("kns", "addMonthlyInactiveUsersStat for rowID = " + rowId);
                        }
                    }
                    break;
                // Accepted on purpose with no effect, so this action does not reach the default
                // warning.
                case "com.calldorado.stats.action.test":
                    break;
                // Any other action is only logged, and the intent is used up.
                default:
                    DebugLog.warn("StatsCommunicationService", "Default case...");
            }
        }
    }


    /*
      1. Fetches the batch to send from the stats db
      2. Builds the event string and posts it to the stats server
      3. Reports success or failure of the batch
      4. Calls sendStatsBatch again only on success
     */
    public final void sendStatsBatch() {

        // If rawQuery throws, results stays null. The read loop below then throws inside its own
        // try, the batch stays empty, and the method ends as if the table had no rows.
        Cursor results;

        StatsDatabase statsDatabase = StatsDatabase.getInstance(this);

        ActivityManager activityManager = (ActivityManager) getSystemService(Context
                .ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        ConfigSettings cs = CalldoradoApplication.getInstance(StatsCommunicationService.this).getConfigs().getSettings();
        // sendStatsLimit caps the rows in one POST. Each recursive call reads it again, so a new
        // server value applies from the next batch.
        int rowLimit = cs.prefs.getInt("sendStatsLimit", cs.sendStatsLimitDefault);

        DebugLog.debug("StatsCommunicationService",
                "Row limit from server = " + String.valueOf(
                        rowLimit));
        // The query has no ORDER BY, so SQLite decides which rows come back. Each successful round
        // calls sendStatsBatch again, so the loop ends only when a later query returns no rows or
        // a send fails.
        String query = "select _id, event, timestamp, ad_unit, cdo_version from events limit " + rowLimit;
        try {
            // Sets the database helper's shared database field. If opening fails, the error is
            // logged and rawQuery uses whatever value the field already held.
            statsDatabase.database = statsDatabase.getReadableDatabase();
        } catch (Exception e) {
            ErrorLogger.log(e, "LUF");
        }
        try {
            results = statsDatabase.database.rawQuery(query, null);
        } catch (Exception e) {
            ErrorLogger.log(e, "LUF");
            results = null;
        }
        StatEventList statBatchList = new StatEventList();

        try {
            while (results.moveToNext()) {
                // Column order in the select matches the constructor arguments: row id, event,
                // timestamp, ad unit, version.
                StatEvent event = new StatEvent(results.getLong(0),
                        results.getString(1),
                        results.getLong(2),
                        results.getString(3),
                        results.getString(4));
                statBatchList.add(event);

            }
            DebugLog.debug("LUF", statBatchList.toString());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("LUF", e.toString());
        } finally {
            // The cursor is closed in finally, so a failure part way through the read still
            // releases it. The events read before the failure stay in the list.
            if (results != null) {
                results.close();
            }
        }

        // No stored events to send
        if (statBatchList.isEmpty()) {
            // onDispatchFinished also runs after a successful upload. Both ends of an upload round
            // report to StatsHelper.
            StatsHelper.onDispatchFinished(getApplicationContext());
            DebugLog.debug("StatsCommunicationService",
                    "Rows are empty, returning");
            return;
        }

        DebugLog.info("StatsCommunicationService",
                "Trying to dispatch " + statBatchList.size() + " event(s) in this batch");


        //Fill the event string

        StringBuilder eventString = new StringBuilder();
        // callApp and cfg both come from the same application instance and feed the device and
        // client fields below.
        CalldoradoApplication callApp = CalldoradoApplication.getInstance(getApplicationContext());
        Configs cfg = CalldoradoApplication.getInstance(getApplicationContext()).getConfigs();

        /**
         * PACKAGE_NAME
         */

        String packageName;
        // Finds a class and a no-argument method by names that StatsHelper.decodeString builds
        // from bytes of StatsHelper.cipherBytes, then invokes the method on this service. Its
        // String result becomes the package field. A failure is rethrown unchecked, using the
        // cause when one exists, so sendStatsBatch stops before anything is posted and the rows
        // stay stored.
        try {
            byte[] key = StatsHelper.cipherBytes;
            byte classKey = (byte) (key[8] - 1);
            Class<?> reflectedClass = Class.forName(StatsHelper.decodeString(classKey, classKey, classKey));
            byte methodKey = key[38];
            packageName = (String) reflectedClass.getMethod(StatsHelper.decodeString(methodKey, methodKey, methodKey), null)
                    .invoke(this, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }

        /**
         * COUNTRY
         */

        String country;
        Context applicationContext = getApplicationContext();
        ConfigBlock countryBlock = CalldoradoApplication.getInstance(applicationContext).getConfigs().getConfigBlock();
        // The debug override wins only when debug mode is on and debugCountry is not empty.
        // Otherwise the network country is lower-cased with Locale.ENGLISH, so "DK" becomes "dk"
        // in every device locale. A missing TelephonyManager or any exception gives "".
        if (countryBlock.isDebugEnabled()
                && !CalldoradoApplication.getInstance(applicationContext).getConfigs().getConfigBlock().debugCountry.isEmpty()) {
            country = CalldoradoApplication.getInstance(applicationContext).getConfigs().getConfigBlock().debugCountry;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    country = telephonyManager.getNetworkCountryIso().toLowerCase(Locale.ENGLISH);
                } else {
                    country = "";
                }
            } catch (Exception e) {
                country = "";
            }
        }

        /**
         * CDO_VERSION
         */

        String cdoVersion = !statBatchList.isEmpty()
                ? ((StatEvent) statBatchList.get(0)).cdoVersion
                : CalldoradoApplication.getVersionName();

        /**
         * APP_ID
         */
        CalldoradoApplication.getAppId();

        /**
         * CLIENT_ID
         */
        String clientId = cfg.getClientConfig().getClientId();


        /**
         * APID
         */
        String apid = cfg.getClientConfig().getApid();

        /**
         * Devices ADID
         */

        String ADID = callApp.getConfigs().getSettings().getAdvertisingId();

        /**
         * OS_VERSION
         */
        String osVersion = Build.VERSION.SDK_INT + "";

        // Both values stay null if the package lookup fails. StringBuilder then appends the
        // literal text "null" for them.
        String appVersion = null;
        String appVersionCode = null;
        PackageInfo pinfo;
        try {
            PackageManager packageManager = getPackageManager();
            String ownPackageName;
            // Repeats the reflective lookup used for the package field. Its result is the name
            // passed to getPackageInfo.
            try {
                byte[] key = StatsHelper.cipherBytes;
                byte classKey = (byte) (key[8] - 1);
                Class<?> reflectedClass = Class.forName(StatsHelper.decodeString(classKey, classKey, classKey));
                byte methodKey = key[38];
                ownPackageName = (String) reflectedClass.getMethod(StatsHelper.decodeString(methodKey, methodKey, methodKey), null)
                        .invoke(this, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(e);
            }
            // Flags 0 ask only for the basic package info. Both version fields are turned into
            // strings by concatenation.
            pinfo = packageManager.getPackageInfo(ownPackageName, 0);
            appVersion = pinfo.versionName + "";
            appVersionCode = pinfo.versionCode + "";
            DebugLog.debug("kns", "appVersionCode = " + appVersionCode);
            DebugLog.debug("kns", "appVersion = " + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        /**
         * Manufacturer
         */
        String manufaturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        /**
         * Optin version
         */
        Resources resources = getResources();
        // The same reflective lookup supplies the package searched for the OPTIN_VERSION_ID string
        // resource.
        String optinPackageName;
        try {
            byte[] key = StatsHelper.cipherBytes;
            byte classKey = (byte) (key[8] - 1);
            Class<?> reflectedClass = Class.forName(StatsHelper.decodeString(classKey, classKey, classKey));
            byte methodKey = key[38];
            optinPackageName = (String) reflectedClass.getMethod(StatsHelper.decodeString(methodKey, methodKey, methodKey), null)
                    .invoke(this, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
        String optinId = "";
        int optinVersion = resources.getIdentifier("OPTIN_VERSION_ID", "string",
                optinPackageName);
        // getIdentifier returns 0 when the resource does not exist, so optinId stays "" and the
        // field is sent empty.
        if (optinVersion != 0) {
            optinId = getResources().getString(optinVersion);
        }


        /**
         *
         *      put together event data
         *
         */
        eventString.append("package=").append(packageName)
                .append(";adid=").append(ADID)
                .append(";bnid=").append("apk-6.2.20.3107")
                .append(";clid=").append(clientId)
                .append(";country=").append(country)
                .append(";version=").append(cdoVersion)
                .append(";apid=").append(apid)
                .append(";os-version=").append(osVersion)
                .append(";app-version=").append(appVersion)
                .append(";manufacturer=").append(manufaturer)
                .append(";model=").append(model)
                .append(";app-version-code=").append(appVersionCode)
                .append(";optin-version=").append(optinId)
                .append(";");

        String allEvents = statBatchList.getEventsString();
        DebugLog.debug("StatsCommunicationService", "allEvents = " + String.valueOf(allEvents));
        eventString.append(allEvents);
        DebugLog.info("StatsCommunicationService", "Dispatching event: " + String.valueOf(eventString));

        // transmit eventString to the stats server using a POST request

        boolean transmissionSuccessfull = false; // Flag for accepted or denied event possessing status code

        HttpURLConnection connection = null;
        try {
            ConfigSettings cs2 = CalldoradoApplication.getInstance(StatsCommunicationService.this).getConfigs().getSettings();
            // The target comes from the statsUrl preference, with statsUrlDefault used when it is
            // unset.
            String url = cs2.prefs.getString("statsUrl", cs2.statsUrlDefault);
            DebugLog.debug("StatsCommunicationService", "url = " + url);

            URI uri = new URI(url);
            connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", Integer.toString(eventString.length()));
            // Connect and read each time out after 10000 ms. A timeout is caught below as
            // SocketTimeoutException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            connection.setUseCaches(false);
            connection.setDoOutput(true);
            // A chunk length of 0 tells HttpURLConnection to use its default chunk size, so the
            // body is streamed rather than fully buffered.
            connection.setChunkedStreamingMode(0);

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            // The body is written as UTF-8 before the response code is read.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(eventString.toString());
            writer.flush();
            writer.close();

            out.close();

            connection.connect();


            DebugLog.debug("StatsCommunicationService", statBatchList.size() + " event(s) strings dispatched");

            // Only exactly 200 counts as success, so any other status, including other 2xx codes,
            // marks the batch as failed.
            if(connection.getResponseCode() == 200) {
                DebugLog.info("StatsCommunicationService", "Successfully dispatched " + statBatchList.size() + " event(s)" + " with the following rowIds " + statBatchList.toString());
                transmissionSuccessfull = true;
            }
            else {
                DebugLog.error("StatsCommunicationService", "Failed to dispatch " + statBatchList.size() + " event(s)");
                transmissionSuccessfull = false;
            }

        } catch (SocketTimeoutException e) {
            DebugLog.warn("StatsCommunicationService",
                    "Stat transmission failed because of a SocketTimeoutException! The batch of " + statBatchList.size() + " events not sent this round.");
            transmissionSuccessfull = false;
        } catch (Exception e) {
            DebugLog.warn("StatsCommunicationService",
                    "Stat transmission failed! The batch of " + statBatchList.size() + " events not sent this round.      " + "exception = " + e.getMessage());
            transmissionSuccessfull = false;
        } finally {

            // Reading the status again here is only for the log, and any exception from it is
            // swallowed. disconnect releases the connection on every path where one was opened.
            if (connection != null) {
                try {
                    int requestStatusCode = connection.getResponseCode();
                    String requestStatusMessage = connection.getResponseMessage();
                    DebugLog.debug("StatsCommunicationService", "Statserver: requestStatusCode = " + requestStatusCode + ", requestStatusMessage = " + requestStatusMessage);
                } catch (Exception ex) {
                    DebugLog.debug("StatsCommunicationService", "Exception on response message and code");
                }

                connection.disconnect();
            } else {
                DebugLog.error("StatsCommunicationService", "connection is null");
            }

        }

        if (transmissionSuccessfull) {

            // The success path reports the finished dispatch first, then shows the optional
            // notification, then records the batch result.
            StatsHelper.onDispatchFinished(getApplicationContext());

            int mI = statBatchList.size();
            Configs cfg2 = CalldoradoApplication.getInstance(StatsCommunicationService.this).getConfigs();
            // The debug notification appears only when debug mode and showStatNotifications are
            // both on. It does not change what is stored or sent.
            if (cfg2.getConfigBlock().isDebugEnabled() && cfg2.getConfigBlock().showStatNotifications) {
                Context ctx = getApplicationContext();
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String NOTIFICATION_CHANNEL_ID = "Stat_debug";
                    String channelName = "Stat";
                    String description = "";
                    NotificationChannel channel =
                            new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                                    NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setDescription(description);
                    NotificationManager notificationManager = ctx.getSystemService
                            (NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }
                // The channel id must match the one created above for the notification to show on
                // API 26 and newer.
                NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "Stat_debug");
                nb.mNotification.icon = R.drawable.cdo_ic_re_star;
                nb.setContentTitle("Stat sent!");
                String retrievedActivator = PreferenceManager.getDefaultSharedPreferences
                        (getApplicationContext()).getString("last_work_manager_activator", "");
                nb.setContentText("Dispatching " + mI + " stats from " +
                        retrievedActivator);

                nb.mPriority = NotificationCompat.PRIORITY_DEFAULT;

                NotificationManagerCompat np = NotificationManagerCompat.from(StatsCommunicationService.this);
                // A random id between 0 and 99999 means successive notifications usually get their
                // own entries instead of replacing one another.
                int notifId = new Random().nextInt(100000);
                np.notify(notifId, nb.build());
            }

            if (!statBatchList.isEmpty()) {
                // The status must be set before handleBatchResult, which receives the list with
                // its status. The recursive sendStatsBatch call after this block starts the next
                // batch.
                statBatchList.setStatus(StatEventList.Status.STATUS_SUCCESS);
                DebugLog.info("StatsCommunicationService", "Handle dispatch completed reportSuccess " + "for ids above");
                StatsHelper.handleBatchResult(this, statBatchList);

                //check for userrevoke
                if (statBatchList.containsEvent("user_consent_revoked_by_user")) {
                    // When the batch that succeeded includes a consent revoke, the code broadcasts
                    // DATA_CLEARED with this package name, then calls
                    // ThirdPartyLibraries.clearData. Any exception in these steps, or in the steps
                    // below, is only logged.
                    Intent i = new Intent("com.calldorado.android.intent.DATA_CLEARED");
                    i.putExtra("packageName", getPackageName());
                    BroadcastHelper.send(this, i);
                    try {
                        new ThirdPartyLibraries(this, CalldoradoApplication.getInstance(this).getConfigs()).clearData();
                        // Cleare the application data
                        Context appContext = getApplicationContext();
                        String packageName1;
                        try {
                            // The target name comes from another reflective lookup, built from
                            // AppUtils.cipherBytes and AppUtils.decodeString, and is invoked on
                            // the application context.
                            byte[] key = AppUtils.cipherBytes;
                            byte classKey = (byte) -key[2];
                            byte classKey2 = key[38];
                            Class<?> reflectedClass = Class.forName(AppUtils.decodeString(classKey, classKey2, classKey2));
                            byte methodKey = key[38];
                            byte methodKey2 = (byte) -key[2];
                            packageName1 = (String) reflectedClass.getMethod(AppUtils.decodeString(methodKey, methodKey2, methodKey2), null)
                                    .invoke(appContext, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw rethrow(cause);
                            }
                            throw rethrow(e);
                        }
                        Runtime runtime = Runtime.getRuntime();
                        // Runs the platform shell command "pm clear" on that name, which wipes
                        // that package's stored data. The started process is not waited on.
                        runtime.exec("pm clear " + packageName1);
                        DebugLog.error("Util", "App data deleted");

                    } catch (Exception e) {

                        DebugLog.error("Util", "Failed to delete app data, error: " + e);
                    }

                }
                // Send more stats recursively if there are more stats to send.
                sendStatsBatch();
            } else {
                DebugLog.warn("StatsCommunicationService", "statBatchList is empty in reportSuccess");
            }
        } else {
            // The failure path keeps the rows for a later round and reports them with a failed
            // status. The recursion does not run, so this upload round ends here.
            if (!statBatchList.isEmpty()) {
                statBatchList.setStatus(StatEventList.Status.STATUS_FAIL);
                DebugLog.info("StatsCommunicationService", "Handle dispatch completed reportError " + "for ids above");
                StatsHelper.handleBatchResult(this, statBatchList);

                if (statBatchList.containsEvent("user_consent_revoked_by_user")) {
                    // This runs on the worker thread, so the toast is posted to the main looper.
                    // The ": ## -" marker in revokeMessage is replaced with "," before it is
                    // shown.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StatsCommunicationService.this,
                                    ResourceHelper.getInstance
                                            (StatsCommunicationService.this)
                                            .revokeMessage.replace
                                            (": ## -", ","), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });

                }
            } else {
                DebugLog.warn("StatsCommunicationService", "ids = null in reportError");
            }
        }

    }


    /*
    * 1. If halting is enabled, nothing is sent
    * 2. Otherwise the batch is sent straight away and the alarm is set
    * */
    public final void dispatchAndSetAlarm() {
        // Uploads are halted only when debug mode and haltStats are both on. In that case neither
        // the upload nor the alarm happens.
        ConfigBlock cb = CalldoradoApplication.getInstance(StatsCommunicationService.this).getConfigs().getConfigBlock();

        if (cb.isDebugEnabled() && cb.haltStats) {
            DebugLog.debug("StatsCommunicationService", "dispatchAndSetAlarm: NOT sending stats. " +
                    "Halting enabled");
            return;
        }

        // The alarm is set only after the recursive send returns. An unchecked rethrow from the
        // reflective lookups ends this method before setAlarm runs.
        sendStatsBatch();
        StatsHelper.setAlarm(this);

    }


    /*
     * Saves an event to the local stats db, retrying the insert up to three times
     */
    public final void saveEventToLocalDb(String batchAddEventString, long timestamp, String publicAdUnitID, int recursionCount) {

        // Also called from itself for retries, each time with the same event, timestamp and ad
        // unit.
        DebugLog.debug("StatsCommunicationService", "Saving event to local db: " + batchAddEventString
                + ",    timestamp = " + timestamp + ",    adUnitID = " + publicAdUnitID);

        // A null or empty event string is dropped completely: no insert is made and no revoke
        // dispatch is started.
        if (!TextUtils.isEmpty(batchAddEventString)) {

            CalldoradoApplication.getInstance(this);
            // Stores the current version with each row. sendStatsBatch later labels a whole batch
            // with the version of its first row.
            String sdkVersion = CalldoradoApplication.getVersionName();
            StatEvent statEvent = new StatEvent(batchAddEventString, timestamp, publicAdUnitID, sdkVersion);

            long rowId = StatsDatabase.getInstance(this).insert(statEvent);
            // An insert result of -1 is treated as failure and triggers another attempt while
            // recursionCount is below 3.
            if (rowId != -1) {
                DebugLog.info("StatsCommunicationService", "handleStringEventDispatch for rowID = " + rowId);
            } else if (recursionCount < 3) {
                saveEventToLocalDb(batchAddEventString, timestamp, publicAdUnitID, ++recursionCount);
            }

            // A consent revoke is queued for upload at once with the label "User revoke" instead
            // of waiting for the alarm. The check runs whether or not the insert succeeded.
            if ("user_consent_revoked_by_user".equals(batchAddEventString)) {
                DebugLog.debug("StatsCommunicationService", "consent revoked by user -dispatching event");
                dispatchStatEvent(this, "User revoke");
            }
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and checked exceptions escape
        // without a throws clause. The RuntimeException return type only lets callers write "throw
        // rethrow(e)" so the compiler sees that path end.
        throw (T) thrown;
    }

}
