// Stand-in for the Calldorado SDK (not served by any registry): permission helpers.
package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calldorado.Calldorado;

import java.util.List;

public class PermissionsUtil {
    /** True when every required permission is among the granted ones. */
    public static boolean hasRequiredPermissions(List<String> granted, List<String> required) {
        return granted.containsAll(required);
    }

    /** True once the user accepted the EULA. */
    public static boolean isCalldoradoAccepted(Context context) {
        Boolean eula = Calldorado.b(context).get(Calldorado.Condition.EULA);
        return eula != null && eula;
    }

    /** True when every permission the app asks for in its manifest is granted. */
    public static boolean hasAllPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
