// Stand-in for the Calldorado SDK (not served by any registry): the SDK's one application object,
// reached through l/g/b/get/getInstance, which all return the same instance.
package com.calldorado;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calldorado.ad.TargetingManager;
import com.calldorado.configs.Configs;
import com.calldorado.ui.views.custom.CalldoradoCustomView;
import com.calldorado.util.UpgradeUtil;

public class CalldoradoApplication {
    private static CalldoradoApplication instance;

    /** The SDK's stored configuration. */
    public final Configs a;
    /** The host app's view for the after-call screen, if it set one. */
    public CalldoradoCustomView j;

    private final Context context;
    /** True while the after-call screen is active. */
    public boolean aftercallActive;
    private final TargetingManager targetingManager;

    private CalldoradoApplication(Context context) {
        this.context = context;
        a = new Configs(context);
        targetingManager = new TargetingManager(context);
    }

    /** The one instance, made for the application context (again if that context changed). */
    public static synchronized CalldoradoApplication l(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new CalldoradoApplication(appContext);
        }
        return instance;
    }

    public static CalldoradoApplication g(Context context) {
        return l(context);
    }

    public static CalldoradoApplication b(Context context) {
        return l(context);
    }

    public static CalldoradoApplication get(Context context) {
        return l(context);
    }

    public static CalldoradoApplication getInstance(Context context) {
        return l(context);
    }

    public Configs getConfigs() {
        return a;
    }

    public TargetingManager getTargetingManager() {
        return targetingManager;
    }

    /** ISO country code of the SIM, lower case; empty when unknown. */
    public String getSimCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getSimCountryIso() : null;
        return country != null ? country.toLowerCase() : "";
    }

    /** True when the upgrade for the installed app version has run. */
    public boolean isUpgradeDone() {
        return UpgradeUtil.isDuplicateUpgrade(context);
    }

    public void setAftercallActive(boolean active, String from) {
        aftercallActive = active;
    }

    public Configs c() {
        return a;
    }

    /** Starts the SDK again, e.g. after a reboot. */
    public static void reinitialize(Context context, String from) {
        Calldorado.e(context);
    }
}
