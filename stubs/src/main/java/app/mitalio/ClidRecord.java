// Stand-in for the Calldorado SDK (not served by any registry): one client id of the SDK's client id
// store, relocated under app.mitalio, with the time it was last updated.
package app.mitalio;

public class ClidRecord {
    public final String clid;
    private long timestamp;

    public ClidRecord(String clid, long timestamp) {
        this.clid = clid;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
