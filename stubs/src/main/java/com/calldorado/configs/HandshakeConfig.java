// Stand-in for the Calldorado SDK (not served by any registry): whether the SDK's handshake with its
// server is done. The stand-in has no server, so nothing marks it done.
package com.calldorado.configs;

import android.content.Context;

public class HandshakeConfig extends BaseConfig {
    public HandshakeConfig(Context context) {
        super(context, "cdo_config_handshake");
    }

    public boolean isHandshakeDone() {
        return preferences.getBoolean("handshakeDone", false);
    }
}
