/*
 * A display-only text transformation: each '-' and ' ' is shown as the char at the same index in
 * replacementChars, while the underlying text stays unchanged. getInstance creates one shared
 * instance on first use.
 */
package app.ui.dialog;

import android.text.method.ReplacementTransformationMethod;

public class NonBreakingTransformationMethod extends ReplacementTransformationMethod {
    public static char[] originalChars = {'-', ' '};
    /**
     * Paired by index with originalChars, so both arrays must keep the same length.
     */
    public static char[] replacementChars = {8209, 160};
    public static NonBreakingTransformationMethod instance;
    @Override // android.text.method.ReplacementTransformationMethod, android.text.method.ReplacementTransformationMethod
    public char[] getOriginal() {
        return originalChars;
    }
    @Override // android.text.method.ReplacementTransformationMethod, android.text.method.ReplacementTransformationMethod
    public char[] getReplacement() {
        return replacementChars;
    }
    public static NonBreakingTransformationMethod getInstance() {
        if (instance == null) {
            instance = new NonBreakingTransformationMethod();
        }
        return instance;
    }
}
