// Stand-in for the Calldorado SDK (not served by any registry): base of the SDK's config sections, each
// kept in its own SharedPreferences file.
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseConfig {
    public final SharedPreferences preferences;
    /** The same preferences as {@link #preferences}. */
    public final SharedPreferences prefs;

    protected BaseConfig(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        prefs = preferences;
    }

    public static void putBoolean(String key, boolean value, boolean commit, SharedPreferences preferences) {
        save(key, value, commit, preferences);
    }

    /** Stores one value; commit writes it at once, otherwise it is applied in the background. */
    public static void save(String key, Object value, boolean commit, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
