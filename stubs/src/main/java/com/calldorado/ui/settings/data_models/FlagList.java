// Stand-in for the Calldorado SDK (not served by any registry): the flags of one setting, by flag id.
package com.calldorado.ui.settings.data_models;

import java.util.LinkedHashMap;

public class FlagList extends LinkedHashMap<Integer, SettingFlag> {
    public void addFlag(SettingFlag flag) {
        put(flag.getId(), flag);
    }
}
