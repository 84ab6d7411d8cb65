/*
 * String helpers: space-joining, blank-or-"null" checks, HTML to Spanned conversion across API
 * levels, and accent stripping through Unicode decomposition.
 */
package app.ui.support;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import java.text.Normalizer;
import java.util.regex.Pattern;

public final class StringUtils {


    /**
     * Each part is followed by a space and the whole is trimmed. So join("a", "b") gives "a b",
     * join() gives "", and null parts appear as "null".
     */
    public static String join(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (String string : strings) {
            sb.append(string).append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Whitespace-only text and the literal word null in any case count as empty. For example, "
     * NULL " gives true.
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.trim().equals("") || str.trim().equalsIgnoreCase("null");
    }

    /**
     * From API 24 (N) the legacy mode flag is passed. Older versions use the single-argument call.
     */
    public static Spanned toSpanned(String htmlString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(htmlString);
        }
    }

    public static String removeAccents(String text) {
        try {
            // NFD splits "é" into "e" plus a combining acute accent. The regex then removes such
            // marks, giving "e".
            String normalized = Normalizer.normalize(text, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            return pattern.matcher(normalized).replaceAll("");
        } catch (Exception e) {
            // Joins the log parts with " | "; the result is not used.
            Object[] logParts = {"MyTextUtils",
                    "removeAccents2: " + e.getMessage()};
            if (logParts.length != 0) {
                StringBuilder sb = new StringBuilder();
                for (Object part : logParts) {
                    if (part != null) {
                        sb.append(part);
                        sb.append(" | ");
                    }
                }
            }
        }
        // Reached only when an exception was thrown. The input text is then returned unchanged.
        return text;
    }
}
