// Stand-in for the Calldorado SDK (not served by any registry): how often, and for which packages,
// the SDK saw an app's data cleared; kept by ClientConfig as JSON.
package common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ClearedDataInfo {
    private int clearCount;
    private ArrayList<String> clearedPackages;

    public int getClearCount() {
        return clearCount;
    }

    public void setClearCount(int clearCount) {
        this.clearCount = clearCount;
    }

    public ArrayList<String> getClearedPackages() {
        return clearedPackages;
    }

    public void setClearedPackages(ArrayList<String> clearedPackages) {
        this.clearedPackages = clearedPackages;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("clearCount", clearCount);
            if (clearedPackages != null) {
                json.put("clearedPackages", new JSONArray(clearedPackages));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static ClearedDataInfo fromJson(JSONObject json) {
        ClearedDataInfo info = new ClearedDataInfo();
        info.clearCount = json.optInt("clearCount");
        JSONArray packages = json.optJSONArray("clearedPackages");
        if (packages != null) {
            info.clearedPackages = new ArrayList<>();
            for (int i = 0; i < packages.length(); i++) {
                info.clearedPackages.add(packages.optString(i));
            }
        }
        return info;
    }
}
