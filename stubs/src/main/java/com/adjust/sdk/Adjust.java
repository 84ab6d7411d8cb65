// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android is not served): attribution and revenue are not sent anywhere.
package com.adjust.sdk;

public class Adjust {
    private Adjust() {
    }

    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
    }
}
