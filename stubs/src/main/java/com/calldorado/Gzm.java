// Stand-in for the Calldorado SDK (not served by any registry): opens the SDK's call settings
// screen (obfuscated name as shipped).
package com.calldorado;

import android.content.Context;
import android.content.Intent;

import com.calldorado.ui.settings.SettingsActivity;

public class Gzm {
    public static void d(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
