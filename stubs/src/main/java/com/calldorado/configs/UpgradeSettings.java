// Stand-in for the Calldorado SDK (not served by any registry): account, app and upgrade settings and the
// consent state, kept in SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

import com.calldorado.Calldorado;

public class UpgradeSettings extends BaseConfig {
    /**
     * Counters of the callers' obfuscation arithmetic; their code only runs on when state is
     * odd (state + 19 even).
     */
    public static int state = 1;
    public static int tempState;

    private final Context context;
    public boolean enabled;

    public UpgradeSettings(Context context) {
        super(context, "cdo_config_upgrade");
        this.context = context;
        enabled = preferences.getBoolean("enabled", true);
    }

    public boolean isUpgradeEnabled() {
        return preferences.getBoolean("upgradeEnabled", true);
    }

    /** True once the user accepted the EULA. */
    public boolean hasConsent() {
        Boolean eula = Calldorado.b(context).get(Calldorado.Condition.EULA);
        return eula != null && eula;
    }

    public void setAccountId(String accountId) {
        save("accountId", accountId, true, preferences);
    }

    public String getAppId() {
        return preferences.getString("appId", null);
    }

    public void setAppId(String appId) {
        save("appId", appId, true, preferences);
    }

    /** The client id the SDK's server gave this install; null until it gave one. */
    public String getClid() {
        return preferences.getString("clid", null);
    }
}
