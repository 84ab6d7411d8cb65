// Stand-in for the Calldorado SDK's text table (app.mitalio.E68; the SDK is not served by any registry):
// the texts the app reads from it, one table per process.
package app.mitalio;

import android.content.Context;

public final class E68 {
    private static E68 instance;

    /** The label of a native ad's action button. */
    public String G6I = "Open";
    /** The hint of the caller search field. */
    public String eRc = "Search a number";

    private E68() {
    }

    public static synchronized E68 sA(Context context) {
        if (instance == null) instance = new E68();
        return instance;
    }
}
