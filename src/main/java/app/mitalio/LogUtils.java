/*
 * Logs the message with the integer appended, under the tag given as the third argument.
 */
package app.mitalio;

public final class LogUtils {
    public static void logWithValue(int i, String str, String str2) {
        DebugLog.log(str2, str + i);
    }
}
