// Stand-in for the Calldorado SDK (not served by any registry): advanced settings; holds when the SDK
// started in this process.
package com.calldorado.configs;

public class AdvancedSettings {
    /** When the SDK started, in milliseconds. */
    public final long startTime = System.currentTimeMillis();
}
