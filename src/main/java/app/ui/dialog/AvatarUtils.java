/*
 * Builds round single-letter avatar drawables and sets a text transformation on TextViews.
 * setAvatar relies on createLetterDrawable, which takes the first character in upper case and
 * picks a palette color from the text's hash.
 */
package app.ui.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import app.avatar.AvatarColors;
import app.drawable.LetterDrawable;

public final class AvatarUtils {
    public static long lastUpdate;

    /**
     * Empty text returns early and leaves the ImageView's drawable and visibility untouched.
     */
    public static final void setAvatar(ImageView imageView, String str) {
        if (str.length() == 0) {
            return;
        }
        Drawable letterDrawable = createLetterDrawable(str);
        imageView.setImageDrawable(letterDrawable);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Every view gets the same shared NonBreakingTransformationMethod instance.
     */
    public static final void applyNonBreakingHyphens(TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTransformationMethod(NonBreakingTransformationMethod.getInstance());
        }
    }

    public static final Drawable createLetterDrawable(String str) {
        // drop a leading quote, dot or comma so the first real letter is shown
        if (!(str.length() == 0) && (kotlin.text.k_2.S(str, "\"", false, 2) || kotlin.text.k_2.S(str, "'", false, 2) || kotlin.text.k_2.S(str, ".", false, 2) || kotlin.text.k_2.S(str, ",", false, 2)) && str.length() > 1) {
            // Stripping needs more than one character, so a lone "." is kept and becomes the
            // letter itself.
            str = str.substring(1);
        }
        AvatarColors avatarColors = AvatarColors.DEFAULT;
        String substring = str.substring(0, 1);
        String upperCase = substring.toUpperCase(Locale.ROOT);
        // The same text always gets the same color: a hash of -7 with a five-color palette gives
        // index 7 % 5 = 2.
        int color = avatarColors.colors.get(Math.abs(str.hashCode()) % avatarColors.colors.size()).intValue();
        LetterDrawable.Builder builder = new LetterDrawable.Builder(null);
        builder.shape = new OvalShape();
        builder.color = color;
        builder.text = upperCase;
        return new LetterDrawable(builder, null);
    }
}
