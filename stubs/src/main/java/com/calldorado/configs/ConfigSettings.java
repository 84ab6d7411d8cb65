// Stand-in for the Calldorado SDK (not served by any registry): general SDK settings, kept in
// SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

import com.calldorado.data.SyncState;

public class ConfigSettings extends BaseConfig {
    public int dummyReturnCode;
    public int settingsChangeCount;
    /** Whether the p3 partner (InsightCore) is enabled. */
    public boolean p3Enabled;
    public boolean manualSearch;
    /** When the SDK was last initialized, in milliseconds. */
    public long initTiming;
    public boolean wsf;

    public ConfigSettings(Context context) {
        super(context, "cdo_config_settings");
        dummyReturnCode = preferences.getInt("dummyReturnCode", 0);
        settingsChangeCount = preferences.getInt("settingsChangeCount", 0);
        p3Enabled = preferences.getBoolean("p3Enabled", false);
        manualSearch = preferences.getBoolean("manualSearch", false);
        initTiming = preferences.getLong("initTiming", 0L);
        wsf = preferences.getBoolean("wsf", false);
    }

    public void setSettingsChangeCount(int count) {
        settingsChangeCount = count;
        save("settingsChangeCount", count, false, preferences);
    }

    public void setInitialized(boolean initialized) {
        save("initialized", initialized, false, preferences);
    }

    /** The advertising id stored by the SDK; null when none was stored. */
    public String getAdvertisingId() {
        return preferences.getString("advertisingId", null);
    }

    /** The sync state stored by the SDK; null when none was stored. */
    public SyncState getSyncState() {
        String code = preferences.getString("syncState", null);
        return code != null ? new SyncState(code) : null;
    }

    /** The configuration the SDK's server sent; null until the server sent one. */
    public String getServerConfig() {
        return preferences.getString("serverConfig", null);
    }
}
