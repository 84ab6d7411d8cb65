// Stand-in for the Calldorado SDK (not served by any registry): partner (tut / p3) settings: whether a
// partner is on, the permissions it needs, and the permissions the app holds.
package com.calldorado.configs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerSettings extends BaseConfig {
    private final Context context;

    public PartnerSettings(Context context) {
        super(context, "cdo_config_partner");
        this.context = context;
    }

    public boolean isTutEnabled() {
        return preferences.getBoolean("tutEnabled", false);
    }

    public List<String> getTutPermissions() {
        return list(preferences.getString("tutPermissions", ""));
    }

    public List<String> getP3Permissions() {
        return list(preferences.getString("p3Permissions", ""));
    }

    /** The permissions the app asks for in its manifest and holds. */
    public List<String> getGrantedPermissions() {
        List<String> granted = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No package info: nothing counts as granted.
        }
        return granted;
    }

    private static List<String> list(String commaSeparated) {
        List<String> result = new ArrayList<>();
        for (String item : Arrays.asList(commaSeparated.split(","))) {
            if (!item.trim().isEmpty()) {
                result.add(item.trim());
            }
        }
        return result;
    }
}
