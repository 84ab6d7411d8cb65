// Stand-in for the Calldorado SDK's logger (app.mitalio.M_P; the SDK is not served by any registry):
// the members the app calls, writing to the Android log.
package app.mitalio;

import android.util.Log;

public final class M_P {
    private M_P() {
    }

    public static void Gzm(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void jQ(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
