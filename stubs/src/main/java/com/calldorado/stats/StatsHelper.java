// Stand-in for the Calldorado SDK (not served by any registry): sends the queued stat events. The
// stand-in has no stat server: the queue is written to the log and emptied.
package com.calldorado.stats;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

public class StatsHelper {
    public static void sendStats(Context context, String from) {
        ArrayList<String> sent;
        synchronized (StatsReceiver.events) {
            sent = new ArrayList<>(StatsReceiver.events);
            StatsReceiver.events.clear();
        }
        Log.d("StatsHelper", "send from " + from + ": " + sent);
    }
}
