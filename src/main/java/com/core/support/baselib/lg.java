/*
 * Holds static settings read by ex and sh: the location URL, the encoded key inputs and character
 * swap table, the encrypted base URL, an array of int flags, and arrays of ad unit ids under
 * admob_ and fb_ prefixes, most of them empty or placeholders. The logging methods take a tag and
 * a message but do nothing.
 */
package com.core.support.baselib;

public class lg {

    /**
     * logs never checks it, so nothing is logged whatever its value.
     */
    public static final boolean isDebug = false;
    /**
     * ex.getL requests this URL and stores the whole reply body as the location string.
     */
    public static String mL = "http://gsp1.apple.com/pep/gcc";
    /**
     * Swap table for the getStApp3 helpers: the characters at indexes 0, 1 and 2 are replaced by
     * those at 3, 4 and 5.
     */
    public static char[] mZ = {':', '-', '|', 'X', 'Y', 'z'};
    /**
     * Input to ex.getStZ, which gives the key for decrypting long getE replies.
     */
    public static String mX = "V1RBNWFFMUdUblpoVlZaUS06cG9iMDR5TzpOT2R8MDk=";
    // encrypted + base64 api endpoint
    public static String mE = "9Ox0Qds98Zc+SqHkFOgaC93OiP" +
        "+7wmrCfjcArWI0YkS2y+JUVH8hyXiTu83BQX3kY6FhZDeY71oA8gq+32Q54w6AOna4p9sVIQRXCi8mHVguVI89dWXnCML0ro0LpVhdU83vRmqmluQQ03a7/krADVXPnxIAioMXiQVFmJUTSh0=";
    /**
     * Input to sh.getStZ, which gives the key sh.getApp3 uses to decrypt mE.
     */
    public static String mW = "TFRBNWFFMUdUblpoVlZaUVlYeG9iMDR5T1hOT2R6MDk=";
    public static int[] flag_ads_10 = {
        1, 1, 0, 0,
        0, 0, 0, 0,
        0, 0, 1,
        3, 0, 0
    };
    /**
     * Each ad slot holds an array of unit ids, and its numeric suffix numbers the slot from 0 to
     * 13; an empty string or a YOUR_ placeholder means no id is set.
     */
    public static String[] admob_banner_home0 = {
        "YOUR_ADMOB_BANNER_HOME_UNIT_ID"
    };

    public static String[] admob_banner_other1 = {
        "YOUR_ADMOB_BANNER_OTHER_UNIT_ID"
    };
    public static String[] admob_banner_exit2 = {
        "YOUR_ADMOB_BANNER_EXIT_UNIT_ID"
    };
    public static String[] admob_native_tophome3 = {
        ""
    };
    public static String[] admob_native_bottomhome4 = {
        ""
    };
    public static String[] admob_native_setting5 = {
        ""
    };
    public static String[] admob_native_other6 = {
        ""
    };
    public static String[] admob_popup_openapp7 = {
        ""
    };
    public static String[] admob_popup_inapp8 = {
        ""
    };
    public static String[] admob_popup_exit9 = {
        ""
    };
    public static String[] admob_reward10 = {
        "YOUR_ADMOB_REWARD_UNIT_ID"
    };
    public static String[] admob_popup_detail11 = {
        ""
    };
    public static String[] admob_native_new12 = {
        ""
    };
    public static String[] admob_native_page13 = {
        ""
    };
    public static String[] admob_app_open_beta = {
        "YOUR_ADMOB_APP_OPEN_UNIT_ID"
    };

    /**
     * Empty, so no app id is set here for the fb_ units.
     */
    public static String facebookappid = "";
    public static String[] fb_banner_home0 = {
        ""
    };
    public static String[] fb_banner_other1 = {
        ""
    };
    public static String[] fb_banner_exit2 = {
        ""
    };
    public static String[] fb_native_tophome3 = {
        ""
    };
    public static String[] fb_native_bottomhome4 = {
        ""
    };
    public static String[] fb_native_setting5 = {
        ""
    };
    public static String[] fb_native_other6 = {
        ""
    };
    public static String[] fb_popup_openapp7 = {
        ""
    };
    public static String[] fb_popup_inapp8 = {
        ""
    };
    public static String[] fb_popup_exit9 = {
        ""
    };
    public static String[] fb_reward10 = {
        ""
    };
    public static String[] fb_popup_detail11 = {
        ""
    };
    public static String[] fb_native_new12 = {
        ""
    };
    public static String[] fb_native_page13 = {
        ""
    };

    /**
     * Uses the tag "lg" and, like the two-argument form, has no effect.
     */
    public static void logs(String message) {
        logs("lg", message);
    }

    /**
     * The body is empty, so every call from ex is dropped, including the one that passes the
     * decrypted reply text.
     */
    public static void logs(String TAG, String message) {
    }
}
