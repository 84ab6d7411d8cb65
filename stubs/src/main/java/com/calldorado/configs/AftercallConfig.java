// Stand-in for the Calldorado SDK (not served by any registry): after-call settings, kept in
// SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class AftercallConfig extends BaseConfig {
    /** When the last after-call started, in milliseconds. */
    public long lastKnownAftercallTime;

    public AftercallConfig(Context context) {
        super(context, "cdo_config_aftercall");
        lastKnownAftercallTime = preferences.getLong("lastKnownAftercallTime", 0L);
    }

    public boolean isEnabled() {
        return preferences.getBoolean("aftercallEnabled", true);
    }
}
