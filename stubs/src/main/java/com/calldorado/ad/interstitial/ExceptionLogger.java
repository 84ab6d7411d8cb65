// Stand-in for the Calldorado SDK (not served by any registry): logs a flag with a message.
package com.calldorado.ad.interstitial;

import android.util.Log;

public class ExceptionLogger {
    public static void log(boolean value, String message, String tag) {
        Log.d(tag, message + value);
    }

    public static void logBoolean(boolean value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
