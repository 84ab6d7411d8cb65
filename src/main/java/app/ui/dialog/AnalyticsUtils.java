/*
 * Logs one analytics event. The method and iconName strings are joined and sent to
 * AdsTestUtils.logs, then Flurry records an event named title that carries a single param-to-value
 * entry.
 */
package app.ui.dialog;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public final class AnalyticsUtils {
    public static void logFlurryEvent(String method, String iconName, String action, String param, String value, String title) {
        AdsTestUtils.logs(method + iconName);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(param, value);
        FlurryAgent.logEvent(title, hashMap);
    }
}
