/*
 * Static helpers that recognise configuration split names and strip their suffix.
 */
package app.splitinstall;

import android.content.Context;

import logging.SimpleLogger;

public final class SplitNameUtils {
    public final static int defaultFlags;

    static {
        defaultFlags = 0;
        new SimpleLogger("SplitInstallInfoProvider");
    }

    public SplitNameUtils(Context context) {
        context.getPackageName();
    }

    /**
     * A name starting with "config." yields "". Otherwise only the part before the first
     * ".config." is kept: "feature.config.en" gives "feature", and "feature" stays as it is.
     */
    public static String stripConfigSuffix(String splitName) {
        if (splitName.startsWith("config.")) {
            return "";
        }
        String[] parts = splitName.split("\\.config\\.", 2);
        return parts[0];
    }


    public static boolean isConfigSplit(String packageName) {
        // Matches exactly the names that stripConfigSuffix shortens or empties.
        return packageName.startsWith("config.") || packageName.contains(".config.");
    }
}
