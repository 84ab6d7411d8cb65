// Stand-in for the Calldorado SDK (not served by any registry): the SDK's store of client ids,
// relocated under app.mitalio, kept by ClientConfig as JSON (client id -> timestamp).
package app.mitalio;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class ClidStore {
    private final ArrayList<ClidRecord> records = new ArrayList<>();

    /** The record of the client id, or null when the store has none. */
    public ClidRecord findRecord(String clid) {
        for (ClidRecord record : records) {
            if (record.clid.equals(clid)) {
                return record;
            }
        }
        return null;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (ClidRecord record : records) {
                json.put(record.clid, record.getTimestamp());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static ClidStore fromJson(JSONObject json) {
        ClidStore store = new ClidStore();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String clid = keys.next();
            store.records.add(new ClidRecord(clid, json.optLong(clid)));
        }
        return store;
    }
}
