// Stand-in for the Calldorado SDK (not served by any registry): settings the SDK's server sent, kept in
// SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class ServerConfig extends BaseConfig {
    /** How the call intent is sent; 3 means it is not sent. */
    public int callIntentMode;

    public ServerConfig(Context context) {
        super(context, "cdo_config_server");
        callIntentMode = preferences.getInt("callIntentMode", 0);
    }
}
