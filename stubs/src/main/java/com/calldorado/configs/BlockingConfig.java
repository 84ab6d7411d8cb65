// Stand-in for the Calldorado SDK (not served by any registry): number-blocking state, kept in
// SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class BlockingConfig extends BaseConfig {
    /** True when the current number is blocked (or an emergency number). */
    public boolean numberBlocked;
    /** Held while the no-show list is loaded. */
    public final Object noShowLock = new Object();

    public BlockingConfig(Context context) {
        super(context, "cdo_config_blocking");
        numberBlocked = preferences.getBoolean("numberBlocked", false);
    }

    public void setNumberBlocked(boolean blocked) {
        numberBlocked = blocked;
        save("numberBlocked", blocked, false, preferences);
    }
}
