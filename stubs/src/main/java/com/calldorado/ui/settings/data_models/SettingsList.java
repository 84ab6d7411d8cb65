// Stand-in for the Calldorado SDK (not served by any registry): the call-screen settings, kept as JSON in
// SharedPreferences.
package com.calldorado.ui.settings.data_models;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SettingsList extends ArrayList<Setting> {
    private static final String PREFS = "cdo_settings";
    private static final String KEY = "settings";

    public static SettingsList load(Context context) {
        SettingsList list = new SettingsList();
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONArray flagIds = item.getJSONArray("flags");
                Setting setting = new Setting(new SettingKey(item.getString("key")), item.getBoolean("enabled"),
                        new SettingFlag(flagIds.length() > 0 ? flagIds.getInt(0) : -1), item.getBoolean("default"));
                for (int j = 1; j < flagIds.length(); j++) {
                    setting.getFlags().addFlag(new SettingFlag(flagIds.getInt(j)));
                }
                list.add(setting);
            }
        } catch (JSONException e) {
            // Unreadable stored settings count as none.
            list.clear();
        }
        return list;
    }

    public static void save(Context context, SettingsList list) {
        JSONArray array = new JSONArray();
        try {
            for (Setting setting : list) {
                JSONArray flagIds = new JSONArray();
                for (Integer id : setting.getFlags().keySet()) {
                    flagIds.put(id);
                }
                array.put(new JSONObject()
                        .put("key", setting.getKey().getName())
                        .put("enabled", setting.isEnabled())
                        .put("default", setting.getDefaultValue())
                        .put("flags", flagIds));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply();
    }

    public boolean hasSetting(String name) {
        return getSetting(new SettingKey(name)) != null;
    }

    /** The setting with this key; null when there is none. */
    public Setting getSetting(SettingKey key) {
        for (Setting setting : this) {
            if (setting.getKey().equals(key)) {
                return setting;
            }
        }
        return null;
    }
}
