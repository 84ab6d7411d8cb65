/*
 * Sends msg followed by title to DebugLog under the given tag.
 */
package app.mitalio;

public final class LogHelper {

    public static void log(String title, String msg, String tag)
    {
        DebugLog.d(tag, msg.concat(String.valueOf(title)));
    }
}
