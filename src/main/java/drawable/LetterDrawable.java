/*
 * Paints a colour-filled shape with text centred on it, sized by whatever bounds it is given. The
 * constructor copies the shape, colours and text out of a Builder; draw lets ShapeDrawable fill
 * the shape, then fits and centres the text to the current bounds.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A shape filled with one colour with a letter (or short text) centred on it, used as the avatar
 * of a contact without a picture.
 */
public class LetterDrawable extends ShapeDrawable {
    /** Size and font size value meaning "follow the bounds". */
    public static final int DEFAULT_VALUE = -1;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public LetterDrawable(Builder builder) {
        super(builder.shape);
        this.text = builder.text;
        getPaint().setColor(builder.color);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (text == null) {
            return;
        }
        Rect bounds = getBounds();
        int count = canvas.save();
        // Drawing happens relative to the bounds' top-left corner; restoring the saved count at
        // the end keeps this translation out of later drawing on the same canvas.
        canvas.translate(bounds.left, bounds.top);
        int width = bounds.width();
        int height = bounds.height();
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred; with 100 by 60 bounds the text size is 30 and x is 50.
        canvas.drawText(text, width / 2f, height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        return DEFAULT_VALUE;
    }

    @Override
    public int getIntrinsicHeight() {
        return DEFAULT_VALUE;
    }

    public static class Builder {
        public String text = "";
        public int color = Color.GRAY;
        public int textColor = Color.WHITE;
        public Shape shape = new RectShape();
    }
}
