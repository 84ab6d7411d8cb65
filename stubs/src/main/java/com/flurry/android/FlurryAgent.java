// Stand-in for Flurry Analytics (com.flurry.android:analytics is not served): events are not sent anywhere.
package com.flurry.android;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }
}
