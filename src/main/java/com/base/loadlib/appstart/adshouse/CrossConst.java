/*
 * Constants for the cross-promotion code, including the prefixes used to build tracking strings.
 */
package com.base.loadlib.appstart.adshouse;

public class CrossConst {

    public static final boolean isDebug = false;

    public static String mE = "v";

    public static String mQ = "";
    public static String mW = "";

    public static final String DATA_ENC = "DATA_ENC";
    public static final String DATA_PLA = "DATA_PLA";

    public static char[] mZ = {':', '-', '|', 'X', 'Y', 'z'};


    public interface CrossState {
        String DISPLAY = "DISPLAY_";
        String CLICK = "CLICK_";
        String CLOSE = "CLOSE_";
    }

    /**
     * A tracking string joins a slot prefix, a state prefix and the entity id: closing the exit
     * dialog for id 12 gives CROSS_EXIT_CLOSE_12.
     */
    public interface CrossTracking {

        String CROSS_NATIVE = "CROSS_NATIVE_";
        String CROSS_BANNER = "CROSS_BANNER_";
        String CROSS_ICON = "CROSS_ICON_";
        String CROSS_EXIT = "CROSS_EXIT_";
        String CROSS_POPUP = "CROSS_POPUP_";

        String CROSS_MORE = "CROSS_MORE_";

    }
}
