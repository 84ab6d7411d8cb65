// Stand-in for the Calldorado SDK (not served by any registry): state of the SDK's sync; code "0" means
// nothing to sync.
package com.calldorado.data;

public class SyncState {
    private final String code;

    public SyncState(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
