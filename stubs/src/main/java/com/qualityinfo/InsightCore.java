// Stand-in for the InsightCore SDK bundled with Calldorado (not served by any registry). The
// stand-in never initializes it.
package com.qualityinfo;

public class InsightCore {
    public static boolean isInitialized() {
        return false;
    }
}
