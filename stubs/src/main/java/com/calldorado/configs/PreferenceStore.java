// Stand-in for the Calldorado SDK (not served by any registry): stores one config value.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class PreferenceStore {
    public static void save(String key, Object value, boolean commit, SharedPreferences preferences) {
        BaseConfig.save(key, value, commit, preferences);
    }
}
