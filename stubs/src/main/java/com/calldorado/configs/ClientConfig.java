// Stand-in for the Calldorado SDK (not served by any registry): the client section of the SDK
// configuration: the store of client ids and the record of packages whose data was cleared, both
// kept in SharedPreferences as JSON.
package com.calldorado.configs;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.mitalio.ClidStore;
import common.ClearedDataInfo;

public class ClientConfig extends BaseConfig {

    public ClientConfig(Context context) {
        super(context, "cdo_config_client");
    }

    /** The stored client ids, or null when none were stored. */
    public ClidStore getClidStore() {
        String json = preferences.getString("clidStore", null);
        if (json == null) {
            return null;
        }
        try {
            return ClidStore.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveClidStore(ClidStore clidStore) {
        save("clidStore", clidStore == null ? null : clidStore.toJson().toString(), true, preferences);
    }

    /** The stored record of cleared packages, or null when none was stored. */
    public ClearedDataInfo getClearedDataInfo() {
        String json = preferences.getString("clearedDataInfo", null);
        if (json == null) {
            return null;
        }
        try {
            return ClearedDataInfo.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setClearedDataInfo(ClearedDataInfo info) {
        save("clearedDataInfo", info == null ? null : info.toJson().toString(), true, preferences);
    }
}
