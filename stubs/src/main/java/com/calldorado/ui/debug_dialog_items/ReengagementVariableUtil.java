// Stand-in for the Calldorado SDK (not served by any registry): notes when an event of the after-call flow
// happened, in SharedPreferences.
package com.calldorado.ui.debug_dialog_items;

import android.content.Context;

public class ReengagementVariableUtil {
    public static void markTime(Context context, String key) {
        context.getSharedPreferences("cdo_reengagement", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis())
                .apply();
    }
}
