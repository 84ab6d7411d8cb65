/*
 * Small string helpers for joining with spaces, checking for blank text and removing accents.
 */
package app.ui.dialog;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringUtils {
    public static String joinWithSpaces(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part).append(" ");
        }
        // Trimming the whole result drops the trailing separator and any outer spaces of the first
        // and last parts. A null part appears as "null".
        return sb.toString().trim();
    }
    public static boolean isBlank(String str) {
        // The literal "null", in any case and after trimming, also counts as blank.
        return str == null || str.trim().equals("") || str.trim().equalsIgnoreCase("null");
    }
    public static String removeAccents(String str) {
        try {
            // NFD splits an accented letter into its base letter and combining marks, and the
            // pattern deletes the marks, so "é" becomes "e". On failure the error is logged and
            // the input is returned unchanged.
            return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(Normalizer.normalize(str, Normalizer.Form.NFD)).replaceAll("");
        } catch (Exception e) {
            DebugLog.INSTANCE.logAll("MyTextUtils", "removeAccents2: " + e.getMessage());
            return str;
        }
    }
}
