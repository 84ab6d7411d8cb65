package app.mail.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Small string helpers for e-mail addresses.
 */
public final class EmailDomainUtils {

    /**
     * Finds an HTML tag; a body without one is plain text.
     */
    public static final Pattern pattern = Pattern.compile("<(\"[^\"]*\"|'[^']*'|[^'\">])*>");

    private EmailDomainUtils() {
    }

    /**
     * The part after the last '@', or the whole text when it has none.
     */
    public static String getDomain(String email) {
        return email.substring(email.lastIndexOf('@') + 1);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Whether the text, without surrounding blanks, is one e-mail address.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
