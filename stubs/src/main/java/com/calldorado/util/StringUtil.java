// Stand-in for the Calldorado SDK (not served by any registry): string helpers; only the listener
// type for the sunrise/sunset text is used.
package com.calldorado.util;

public class StringUtil {
    /** Told the finished sunrise/sunset text. */
    public interface CalculateSunTimeFinished {
        void c(String sunTime);
    }
}
