// Stand-in for the Calldorado SDK (not served by any registry): forwards SDK events to the host app's
// crash/analytics reporting. The stand-in reports to neither: it writes the event to the log.
package com.calldorado.util;

import android.content.Context;
import android.util.Log;

public class IntentUtil {
    public enum EXTERNAL_BROADCAST_TYPE {
        crashlytics,
        firebase
    }

    public static void sendExternalBroadcast(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String extra) {
        Log.d("IntentUtil", type + ": " + event + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }
}
