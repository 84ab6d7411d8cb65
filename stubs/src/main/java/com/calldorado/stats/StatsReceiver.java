// Stand-in for the Calldorado SDK (not served by any registry): the SDK's stat events. The stand-in
// sends nothing to a server: events are kept in memory and written to the log.
package com.calldorado.stats;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class StatsReceiver {
    /** Stat events not sent yet. */
    public static final ArrayList<String> events = new ArrayList<>();

    public static void broadcastStat(Context context, String event, Bundle extras) {
        synchronized (events) {
            events.add(event);
        }
        Log.d("StatsReceiver", "stat " + event);
    }

    public static void broadcastStats(Context context, String event, Bundle extras) {
        broadcastStat(context, event, extras);
    }

    public static void sendEvent(Context context, String event, Bundle extras) {
        broadcastStat(context, event, extras);
    }
}
