// Stand-in for the Calldorado SDK (not served by any registry): writes pending config changes. The
// stand-in's configs are written to SharedPreferences as they change, so nothing is pending.
package com.calldorado.configs;

public class ConfigSync {
    public static void sync() {
    }
}
