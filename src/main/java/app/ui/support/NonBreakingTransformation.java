/*
 * A text transformation that keeps a TextView from breaking lines at hyphens or spaces. It is
 * shared through a lazily created single instance.
 */
package app.ui.support;

import android.text.method.ReplacementTransformationMethod;

// Swaps hyphens and spaces for their non-breaking forms.
public final class NonBreakingTransformation extends ReplacementTransformationMethod {
    public static NonBreakingTransformation instance;

    /**
     * Paired by index with replacementChars: '-' becomes U+2011 (non-breaking hyphen) and ' '
     * becomes U+00A0 (no-break space). Both arrays must stay the same length, and both are shared
     * by every view using the instance.
     */
    public static char[] originalChars = new char[]{'-', ' '};
    public static char[] replacementChars = new char[]{'\u2011', '\u00A0'};


    public static NonBreakingTransformation getInstance() {
        if (instance == null) {
            instance = new NonBreakingTransformation();
        }

        return instance;
    }

    @Override
    public char[] getOriginal() {
        return originalChars;
    }

    @Override
    public char[] getReplacement() {
        return replacementChars;
    }
}
