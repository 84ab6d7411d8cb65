// Stand-in for the Calldorado SDK (not served by any registry): the state of the SDK's ad loading, kept
// in SharedPreferences.
package com.calldorado.ad;

import android.content.Context;

public class AdStatus {
    private static AdStatus instance;
    private final Context context;

    /** Ad loading state; 0 until the SDK stores one. */
    public int state;

    private AdStatus(Context context) {
        this.context = context;
        state = context.getSharedPreferences("cdo_ad_status", Context.MODE_PRIVATE).getInt("state", 0);
    }

    public static synchronized AdStatus getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new AdStatus(appContext);
        }
        return instance;
    }
}
