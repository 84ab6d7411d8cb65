/*
 * Logs every broadcast. For phone-state or SDK search actions it then builds a new after-call view
 * and either applies it or clears it, according to a flag stored in the SDK's preferences.
 */
package com.cyvara.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.cyvara.email.userinterface.calldorado.AfterCallCustomView;

import app.ui.support.MessageFormatter;

import kotlin.text.StringsKt;

/**
 * Sets the custom after-call view on the Calldorado SDK for phone state and search broadcasts.
 */
public final class CustomReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageFormatter.INSTANCE.log("setAftercallCustomView","onReceive" );
        if (context != null && intent != null) {
            // Matching is case-sensitive, and a null action matches neither string, so such
            // broadcasts are only logged.
            if (StringsKt.equals(intent.getAction(), "android.intent.action.PHONE_STATE", false) || StringsKt.equals(intent.getAction(), "com.calldorado.android.intent.SEARCH", false)) {
                MessageFormatter.INSTANCE.log("setAftercallCustomView");
                // A new view is built on every matching broadcast, even when the flag then
                // discards it.
                AfterCallCustomView afterCallCustomView = new AfterCallCustomView(context);
                String calldoradoKey = Calldorado.a;
                CalldoradoApplication application = CalldoradoApplication.l(context);
                Configs configs = application.a;
                boolean nativeAction;
                synchronized (configs.b) {
                    // A missing key defaults to true, so the view is applied until the stored flag
                    // is explicitly false.
                    nativeAction = configs.a.getSharedPreferences("cdo_config_stats", 0).getBoolean("nativeActionString", true);
                }
                // The custom view is only used when native actions are enabled in the SDK's stored config
                if (nativeAction) {
                    application.j = afterCallCustomView;
                } else {
                    application.j = null;
                }
            }
        }
    }

}
