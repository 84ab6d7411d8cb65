/*
 * Lets a broadcast with action "cfgQWCB" set the debug mode and optionally a stored dummy return
 * code, then shows the resulting debug mode in a toast and the log.
 */
package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ConfigSettings;
import com.calldorado.configs.Configs;
import com.calldorado.configs.PreferenceStore;

public class cdfQWCBReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions are ignored; the action match ignores case.
        if (intent == null || !"cfgQWCB".equalsIgnoreCase(intent.getAction())) {
            return;
        }

        Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
        // Without a "debug" extra the current mode is flipped; for example, off becomes on.
        configs.getDebugConfig().setDebugMode(context,
                intent.getBooleanExtra("debug", !configs.getDebugConfig().isDebugMode()));

        // The code is changed in memory and persisted only when the extra is present.
        if (intent.hasExtra("code")) {
            ConfigSettings configSettings = configs.getConfigSettings();
            configSettings.dummyReturnCode = intent.getIntExtra("code", 0);
            PreferenceStore.save("dummyReturnCode", configSettings.dummyReturnCode, true, configSettings.preferences);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("isCfgQWCB");
        builder.append('=');
        builder.append(configs.getDebugConfig().isDebugMode());

        Toast.makeText(context, builder.toString(), Toast.LENGTH_SHORT).show();
        // getIntExtra shows 0 when no "code" extra was sent.
        Log.d("cdfQWCB", builder.toString() + " - " + "Intent extras=" + intent.hasExtra("code") + ", intent extras value=" + intent.getIntExtra("code", 0));
    }
}
