// Stand-in for the Calldorado SDK (not served by any registry): helper of the SDK's DFP ads
// (obfuscated name as shipped).
package com.calldorado.ad.providers.dfp;

public class Gzm {
    /** The ad height setting in dp. */
    public static int d(String height) {
        return Integer.parseInt(height.trim());
    }
}
