// Stand-in for the Calldorado SDK (not served by any registry): settings of the in-call overlay (WIC),
// kept in SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class WicConfig extends BaseConfig {
    /** When the last call was committed, in milliseconds. */
    public long lastCallCommitted;
    /** Whether the overlay waits before it starts the caller search. */
    public boolean delayWicSearch;

    public WicConfig(Context context) {
        super(context, "cdo_config_wic");
        lastCallCommitted = preferences.getLong("lastCallCommited", 0L);
        delayWicSearch = preferences.getBoolean("delayWicSearch", false);
    }
}
