// Stand-in for the Calldorado SDK (not served by any registry): whether the SDK may open its screens from
// the background (needs the overlay permission from Android 10 on).
package com.calldorado.permissions;

import android.content.Context;

public class BackgroundPermission {
    public static boolean isGranted(Context context) {
        return PermissionHelper.canDrawOverlays(context);
    }
}
