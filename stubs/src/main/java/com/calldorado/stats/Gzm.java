// Stand-in for the Calldorado SDK (not served by any registry): the SDK's stat log (obfuscated
// name as shipped); the stand-in writes the entry to the log only.
package com.calldorado.stats;

import android.content.Context;
import android.util.Log;

public class Gzm {
    public static void b(Context context, String tag, String method, String message) {
        Log.d(tag, method + ": " + message);
    }
}
