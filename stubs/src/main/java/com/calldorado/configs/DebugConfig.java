// Stand-in for the Calldorado SDK (not served by any registry): debug settings such as the log level and
// debug mode, kept in SharedPreferences.
package com.calldorado.configs;

import android.content.Context;
import android.os.Bundle;

public class DebugConfig extends BaseConfig {
    private final Object lock;
    /** The server's last reply, kept for the debug dialog. */
    public String serverConfigForDebug;

    public DebugConfig(Context context, Object lock) {
        super(context, "cdo_config_debug");
        this.lock = lock;
        serverConfigForDebug = preferences.getString("serverConfigForDebug", null);
    }

    /** Stores the string settings of the bundle (e.g. "logLevelString"). */
    public void d(Bundle settings) {
        synchronized (lock) {
            for (String key : settings.keySet()) {
                Object value = settings.get(key);
                if (value instanceof String) {
                    save(key, value, false, preferences);
                }
            }
        }
    }

    /** True when a config was set by hand in the debug dialog. */
    public boolean isDebugConfigSet() {
        return preferences.getBoolean("debugConfigSet", false);
    }

    public boolean useTestPagerItems() {
        return preferences.getBoolean("useTestPagerItems", false);
    }

    public boolean isDebugMode() {
        return preferences.getBoolean("debugMode", false);
    }

    public void setDebugMode(Context context, boolean debugMode) {
        save("debugMode", debugMode, false, preferences);
    }
}
