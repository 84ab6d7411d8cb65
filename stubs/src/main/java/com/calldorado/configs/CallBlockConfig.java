// Stand-in for the Calldorado SDK (not served by any registry): call-blocking settings, kept in
// SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class CallBlockConfig extends BaseConfig {
    public boolean blockActivated;
    public int blockMode;

    public CallBlockConfig(Context context) {
        super(context, "cdo_config_callblock");
        blockActivated = preferences.getBoolean("blockActivated", false);
        blockMode = preferences.getInt("blockMode", 0);
    }
}
