// Stand-in for the Calldorado SDK (not served by any registry): ad settings, kept in SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class AdConfig extends BaseConfig {
    public AdConfig(Context context) {
        super(context, "cdo_config_ad");
    }
}
