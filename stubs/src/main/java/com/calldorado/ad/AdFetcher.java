// Stand-in for the Calldorado SDK (not served by any registry): fetches the after-call ads. The stand-in
// loads no ads; it keeps whether a caller search has started.
package com.calldorado.ad;

public class AdFetcher {
    public static volatile boolean searchStarted;
}
