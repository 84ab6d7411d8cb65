package support;

/**
 * Time of the last accepted tap on the share row of the settings screen, so a repeated tap
 * within half a second is ignored.
 */
public final class ClickGuard {
    public static long lastClickTime;

    private ClickGuard() {
    }
}
