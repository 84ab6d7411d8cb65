package progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * State and circle painter of HorizontalRefreshLayout's bar: four colours that grow out of the
 * centre in turn while running, and the start and finish times of the animation.
 */
public final class RefreshProgressBar {
    public static final Interpolator INTERPOLATOR = new RefreshInterpolator();

    public final View parent;
    public final Paint paint = new Paint();
    public final Rect bounds = new Rect();
    public final RectF clipRect = new RectF();
    public int color1 = 0xB3000000;
    public int color2 = 0x80000000;
    public int color3 = 0x4D000000;
    public int color4 = 0x1A000000;
    public long startTime;
    public long finishTime;
    public boolean running;

    public RefreshProgressBar(View parent) {
        this.parent = parent;
    }

    /**
     * Draws a circle of the given colour around the centre; pct from 0 to 1 is eased, and 1
     * reaches a radius of half the bar's width.
     */
    public void drawCircle(Canvas canvas, float cx, float cy, int color, float pct) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(cx, cy);
        float radiusScale = INTERPOLATOR.getInterpolation(pct);
        canvas.scale(radiusScale, radiusScale);
        canvas.drawCircle(0, 0, cx, paint);
        canvas.restore();
    }
}
