// Stand-in for the Calldorado SDK (not served by any registry): stores one config flag.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class ConfigPrefs {
    public static void putBoolean(String key, boolean value, boolean commit, SharedPreferences preferences) {
        BaseConfig.save(key, value, commit, preferences);
    }

    public static void save(String key, Object value, boolean commit, SharedPreferences preferences) {
        BaseConfig.save(key, value, commit, preferences);
    }
}
