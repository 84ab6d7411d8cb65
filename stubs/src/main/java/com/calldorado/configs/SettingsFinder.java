// Stand-in for the Calldorado SDK (not served by any registry): looks up a call-screen setting by name.
package com.calldorado.configs;

import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingKey;
import com.calldorado.ui.settings.data_models.SettingsList;

public class SettingsFinder {
    /** The setting with this name; null when there is none. */
    public static Setting find(String name, SettingsList settings) {
        return settings.getSetting(new SettingKey(name));
    }
}
