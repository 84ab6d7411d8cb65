/*
 * Immutable record of one font glyph, holding its shape groups and size, and hashed only by
 * character, font family and style.
 */
package lottie.model;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeGroup;

public final class FontCharacter {
    public final String fontFamily;
    public final char character;
    public final List<ShapeGroup> shapes;
    public final double size;
    public final String style;

    public static int computeHash(char c, String fontFamily, String style) {
        // Computes (familyHash + c*31)*31 + styleHash; for 'A' (65) that is (familyHash + 2015)*31
        // + styleHash. fontFamily and style must be non-null because their hashCode is called.
        int hash = (fontFamily.hashCode() + (c + 0) * 31) * 31;
        return style.hashCode() + hash;
    }

    public FontCharacter(List<ShapeGroup> shapes, char character, double size, String fontFamily, String style) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    @Override
    public final int hashCode() {
        return computeHash(this.character, this.fontFamily, this.style);
    }
}
