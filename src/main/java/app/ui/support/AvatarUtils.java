/*
 * Builds and applies small UI touches: round letter avatars, accent-coloured view shadows, theme
 * colour lookup and non-breaking hyphen text. createAvatarDrawable picks one letter and a palette
 * colour from the text, and setAvatar puts the result into an ImageView and shows it.
 * setNonBreakingHyphens attaches the shared NonBreakingTransformation instance to each TextView.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvara.email.R;

import java.util.Locale;
import java.util.regex.Pattern;

import drawable.LetterDrawable;
import palette.ColorPalette;

public final class AvatarUtils {

    public static long lastTimestamp = 0;

    /**
     * An empty address returns early, so the view keeps its old image and visibility. A null
     * address throws NullPointerException at the length check.
     */
    public static final void setAvatar(ImageView imv, String address) {
        if (address.length() == 0) {
            return;
        }
        Drawable createAvatarDrawable = createAvatarDrawable(address);
        imv.setImageDrawable(createAvatarDrawable);
        imv.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing below API 28 (P), where these outline shadow setters are not available.
     * Otherwise it sets both the ambient and the spot shadow to the theme's accent colour.
     */
    public static final void applyShadowColors(View contentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Context context = contentView.getContext();
            int accentColor = resolveThemeColor(context, R.attr.colorAppAccent);
            contentView.setOutlineAmbientShadowColor(accentColor);
            Context context2 = contentView.getContext();
            contentView.setOutlineSpotShadowColor(resolveThemeColor(context2, R.attr.colorAppAccent));
        }
    }

    /**
     * The true flag makes the theme follow attribute references down to the final value. The
     * returned data is then read as a packed colour int.
     */
    public static final int resolveThemeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * Every view gets the same transformation object from NonBreakingTransformation.getInstance().
     */
    public static final void setNonBreakingHyphens(TextView... resources) {
        for (TextView textView : resources) {
            textView.setTransformationMethod(NonBreakingTransformation.getInstance());
        }
    }

    /**
     * The same text always gets the same colour, because the colour index comes from the text's
     * hash code. An empty string throws StringIndexOutOfBoundsException at substring(0, 1).
     */
    public static final Drawable createAvatarDrawable(String text) {
        // Skip a leading quote, dot or comma when picking the letter
        if (text.length() != 0 && (text.startsWith("\"") || text.startsWith("'") || text.startsWith(".") || text.startsWith(","))) {
            // A single-character string such as "." is kept whole, so it still has a first
            // character and its avatar letter is ".". For "'bob", the text becomes "bob" and the
            // letter is "B".
            if (text.length() > 1) {
                text = text.substring(1);
            }
        }
        ColorPalette palette = ColorPalette.DEFAULT;
        String firstChar = text.substring(0, 1);
        Locale locale = Locale.ROOT;
        String letter = firstChar.toUpperCase(locale);
        // The hash is reduced modulo the palette size. For example, a hash of 23 with a 10-colour
        // palette picks colour index 3.
        int color = palette.colors.get(Math.abs(text.hashCode()) % palette.colors.size()).intValue();
        // read only; the value is not used
        int defaultValue = LetterDrawable.DEFAULT_VALUE;
        LetterDrawable.Builder builder = new LetterDrawable.Builder();
        builder.shape = new OvalShape();
        builder.color = color;
        builder.text = letter;
        return new LetterDrawable(builder);
    }
}
