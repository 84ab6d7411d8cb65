package exit;

import android.app.Activity;

/** Leaves the app from the main screen. */
public final class ExitHelper {
    private ExitHelper() {
    }

    public static void handleExit(Activity activity) {
        activity.finish();
    }
}
