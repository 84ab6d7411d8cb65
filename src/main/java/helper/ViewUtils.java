package helper;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which analytics events were already sent in this process, and when mail was last sent.
 */
public final class ViewUtils {
    private static final Set<String> TRACKED = new HashSet<>();

    /** When the last mail was sent from a mail's detail screen, in milliseconds. */
    public static long TIME_SEND_DETAIL;
    /** When the last mail was sent from anywhere else, in milliseconds. */
    public static long TIME_SEND_DEFAULT;

    private ViewUtils() {
    }

    /**
     * True when the event was tracked before. The first call for a name records it and returns
     * false, so each event is sent once per process.
     */
    public static synchronized boolean isTracked(String eventName) {
        return !TRACKED.add(eventName);
    }

    /** True when the text is neither null nor empty. */
    public static boolean isPresent(String text) {
        return text != null && !text.isEmpty();
    }

    /** True when the text holds more than white space. */
    public static boolean hasText(String text) {
        return !text.trim().isEmpty();
    }
}
