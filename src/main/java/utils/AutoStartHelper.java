/*
 * Holds the auto-start settings screens of several phone makers and decides from the build's
 * manufacturer string whether the phone is one of them. The intents are built once as explicit
 * components; isChinaDevice only compares strings and never checks whether any intent resolves.
 */
package utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Locale;

/**
 * Vendor auto-start managers. Phones from these makers stop background apps unless the user allows
 * auto start in the maker's own settings screen.
 */
public final class AutoStartHelper {

    /** The makers' auto-start settings screens, tried in this order. */
    public static final Intent[] AUTO_START_INTENTS = {
            component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            component("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            component("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            component("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            component("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            component("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
            component("com.meizu.safe", "com.meizu.safe.security.SHOW_APPSEC")
    };

    /**
     * Matched as substrings of the lowercased manufacturer, so a listed name inside a longer
     * string also counts.
     */
    private static final String[] CHINA_MAKERS = {
            "xiaomi", "redmi", "letv", "huawei", "honor", "oppo", "realme", "vivo", "asus", "meizu"
    };

    private AutoStartHelper() {
    }

    /**
     * An explicit component targets one activity by package and class, so it can open only where
     * that exact activity is installed.
     */
    private static Intent component(String packageName, String className) {
        return new Intent().setComponent(new ComponentName(packageName, className));
    }

    /** True when the phone's maker is one that ships an auto-start manager. */
    public static boolean isChinaDevice(Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String maker : CHINA_MAKERS) {
            if (manufacturer.contains(maker)) {
                // The first matching name ends the loop; a manufacturer spelling a listed name in
                // capitals gives true, one containing none gives false.
                return true;
            }
        }
        return false;
    }
}
