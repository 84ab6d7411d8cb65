// Stand-in for the Calldorado SDK (not served by any registry): the result of an ad load, holding
// the loader that loaded it.
package com.calldorado.ad;

public class AdResultSet {
    private final BTZ loader;

    public AdResultSet(BTZ loader) {
        this.loader = loader;
    }

    public BTZ BTZ() {
        return loader;
    }
}
