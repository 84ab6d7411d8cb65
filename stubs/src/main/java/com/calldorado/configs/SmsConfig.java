// Stand-in for the Calldorado SDK (not served by any registry): SMS-related after-call settings, kept in
// SharedPreferences.
package com.calldorado.configs;

import android.content.Context;

public class SmsConfig extends BaseConfig {
    /** -1 while the after-call screen waits for an SMS, 0 otherwise. */
    public int waitForSms;
    public boolean acAfterSearchFromWic;

    public SmsConfig(Context context) {
        super(context, "cdo_config_sms");
        waitForSms = preferences.getInt("willWaitForSms", 0);
        acAfterSearchFromWic = preferences.getBoolean("acAfterSearchFromWic", false);
    }
}
