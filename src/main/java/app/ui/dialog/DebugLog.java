/*
 * Provides one shared instance whose two logging methods only build a message string through
 * buildMessage and then discard it.
 */
package app.ui.dialog;

public final class DebugLog {
    public static final DebugLog INSTANCE = new DebugLog();

    public final void logMessage(Object... objects) {
        buildMessage(objects);
    }

    public final void logAll(Object... objects) {
        buildMessage(objects);
    }

    /**
     * Joins non-null arguments with " | "; an empty array gives "".
     */
    public final String buildMessage(Object[] objects) {
        if (!(objects.length == 0)) {
            StringBuilder sb = new StringBuilder();
            for (Object obj : objects) {
                if (obj != null) {
                    // Each kept argument, the last one included, is followed by the separator, so
                    // ("a", null, 2) gives "a | 2 | ".
                    sb.append(obj).append(" | ");
                }
            }
            String message = sb.toString();
            return message;
        }
        return "";
    }
}
