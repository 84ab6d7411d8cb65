// Stand-in for the Calldorado SDK (not served by any registry): why a call-screen setting has its value:
// -1 none, 1 a needed permission is missing, 3 changed by another app with priority, 4 set from
// a settings package.
package com.calldorado.ui.settings.data_models;

import android.content.Context;

public class SettingFlag {
    private final int id;

    public SettingFlag(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The flag id. */
    public int getValue() {
        return id;
    }

    /** The reason of the flag as text; empty for no flag. */
    public static String getText(Context context, SettingFlag flag) {
        switch (flag.getId()) {
            case 1:
                return "A needed permission is missing";
            case 3:
                return "Changed by another app";
            case 4:
                return "Set by the app";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
