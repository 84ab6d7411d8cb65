package com.base.loadlib.appstart.libsrate;

/**
 * Rate-app prompt of the ad kit. Its launch count starts over with each main screen.
 */
public class FiveStarsDialog {
    private static int countShowRate = 0;

    public static void restartCountShowRate() {
        countShowRate = 0;
    }
}
