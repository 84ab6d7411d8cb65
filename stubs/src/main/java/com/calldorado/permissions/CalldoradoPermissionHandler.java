// Stand-in for the Calldorado SDK (not served by any registry): keeps the app's permission
// callbacks and tells them when the SDK starts.
package com.calldorado.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calldorado.Calldorado;

import java.util.ArrayList;
import java.util.List;

public class CalldoradoPermissionHandler {
    private static final List<Calldorado.FullCallback> callbacks = new ArrayList<>();

    /** Registers a callback told on every start of the SDK. */
    public static void a(Context context, Calldorado.FullCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Tells the registered callbacks whether the EULA is accepted and whether the phone-state
     * permission is granted.
     */
    public static void handlePermissions(Context context, String from) {
        Boolean eula = Calldorado.b(context).get(Calldorado.Condition.EULA);
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        int[] grantResults = {context.checkCallingOrSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED};
        b(eula != null && eula, permissions, grantResults);
    }

    /** Hands the start result to every registered callback. */
    public static void b(boolean eulaAccepted, String[] permissions, int[] grantResults) {
        List<Calldorado.FullCallback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<>(callbacks);
        }
        for (Calldorado.FullCallback callback : copy) {
            callback.g(eulaAccepted, permissions, grantResults);
        }
    }
}
