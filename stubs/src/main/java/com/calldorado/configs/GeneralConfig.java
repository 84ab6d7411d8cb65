// Stand-in for the Calldorado SDK (not served by any registry): device id and pending-upgrade flag, kept
// in SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

import com.calldorado.search.Search;

public class GeneralConfig extends BaseConfig {
    public boolean upgradePending;
    /** The last search result handed to the SDK. */
    public Search lastSearch;

    public GeneralConfig(Context context) {
        super(context, "cdo_config_general");
        upgradePending = preferences.getBoolean("upgradePending", false);
    }

    public String getDeviceId() {
        return preferences.getString("deviceId", null);
    }

    public void setDeviceId(String deviceId) {
        save("deviceId", deviceId, true, preferences);
    }

    public void setUpgradePending(boolean pending) {
        upgradePending = pending;
        save("upgradePending", pending, false, preferences);
    }

    /** Takes a finished search result as the current one. */
    public void processSearch(Search search, String from) {
        lastSearch = search;
    }
}
