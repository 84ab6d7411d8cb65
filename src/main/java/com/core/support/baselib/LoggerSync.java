package com.core.support.baselib;

import android.content.Context;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;

/**
 * Entry point of the server config library.
 */
public class LoggerSync {

    /**
     * The server config client (ex) is not part of this build, so the load reports an error and
     * the callers go on with their fallback (Firebase, then the defaults).
     */
    public static void loadConfig(Context context, ls listener) {
        if (listener != null) {
            listener.onErrorMessage();
        }
    }

    public static int getCount_editor(Context context) {
        return AdsTestUtils.getCount_editor(context);
    }

    public static int getCount_discard(Context context) {
        return AdsTestUtils.getCount_discard(context);
    }
}
