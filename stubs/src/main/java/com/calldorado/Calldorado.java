// Stand-in for the Calldorado SDK (not served by any registry): the SDK entry point the app calls
// for conditions (EULA / privacy policy), events and start.
package com.calldorado;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.stats.StatsReceiver;

import java.util.HashMap;
import java.util.Map;

public class Calldorado {
    /** Log tag of the SDK. */
    public static final String a = "Calldorado";

    private static final String PREFS_CONDITIONS = "cdo_conditions";
    private static final String PREFS_EVENTS = "cdo_events";
    private static final String PREFS_STATE = "cdo_state";

    public enum Condition {
        EULA,
        PRIVACY_POLICY
    }

    /** Told when the SDK has started: EULA accepted, the permissions asked for and their results. */
    public interface FullCallback {
        void g(boolean eulaAccepted, String[] permissions, int[] grantResults);
    }

    /** Told when the install turns out to be organic (not from a campaign). */
    public interface OrganicListener {
        void a();
    }

    /** Told the phone number of the current call once it is known. */
    public interface OnPhoneReadyCallback {
        void onPhoneReady(String phoneNumber);
    }

    /** Stores the accepted (or refused) conditions. */
    public static void a(Context context, Map<Condition, Boolean> conditions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_CONDITIONS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<Condition, Boolean> entry : conditions.entrySet()) {
            editor.putBoolean(entry.getKey().name(), entry.getValue() != null && entry.getValue());
        }
        editor.apply();
    }

    /** Every condition with whether it has been accepted. */
    public static HashMap<Condition, Boolean> b(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_CONDITIONS, Context.MODE_PRIVATE);
        HashMap<Condition, Boolean> conditions = new HashMap<>();
        for (Condition condition : Condition.values()) {
            conditions.put(condition, prefs.getBoolean(condition.name(), false));
        }
        return conditions;
    }

    public static HashMap<Condition, Boolean> getAcceptedConditions(Context context) {
        return b(context);
    }

    /** Records an app event: how often it happened and when it last did. */
    public static void d(Context context, String event) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_EVENTS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(event, prefs.getInt(event, 0) + 1)
                .putLong(event + "_last", System.currentTimeMillis())
                .apply();
        Log.d(a, "event " + event);
    }

    /** Sends one stat event of the SDK. */
    public static void sendStat(Context context, String event) {
        StatsReceiver.broadcastStat(context, event, null);
    }

    /**
     * Starts the SDK: marks it started and tells the registered callbacks whether the EULA is
     * accepted and whether the phone-state permission is granted.
     */
    public static void e(Context context) {
        context.getSharedPreferences(PREFS_STATE, Context.MODE_PRIVATE).edit()
                .putBoolean("started", true)
                .apply();
        CalldoradoPermissionHandler.handlePermissions(context, "start");
    }
}
