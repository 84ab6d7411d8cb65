// Stand-in for the Calldorado SDK (not served by any registry): keeps the targeting data the host app
// hands to the SDK, in SharedPreferences.
package com.calldorado.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.ad.data_models.TargetingInfo;

public class TargetingManager {
    private final SharedPreferences preferences;

    public TargetingManager(Context context) {
        preferences = context.getSharedPreferences("cdo_targeting", Context.MODE_PRIVATE);
    }

    public void setTargetingInfo(TargetingInfo info) {
        preferences.edit().putString("age", info.age).putString("gender", info.gender).apply();
    }

    /** The phone numbers as a JSON array text. */
    public void setPhoneNumbers(String phoneNumbers) {
        preferences.edit().putString("phoneNumbers", phoneNumbers).apply();
    }
}
