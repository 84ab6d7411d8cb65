/*
 * Draws a thin animated refresh strip along the top of a view, keeping all animation state in a
 * RefreshProgressBar. setRefreshing stamps a start or finish time on that bar and requests a
 * redraw. draw derives the phase from the elapsed time, fills the strip with a background colour,
 * draws growing circles from its centre, and posts another invalidation on the bar's parent while
 * animating. onLayout sizes the bar's bounds to the view width and refreshHeight.
 */
package com.cyvara.email.userinterface.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import progress.RefreshInterpolator;
import progress.RefreshProgressBar;

public class HorizontalRefreshLayout extends View {

    /**
     * Passed to obtainStyledAttributes, so index 0 of the returned TypedArray is android:enabled.
     */
    public static final int[] ENABLED_ATTRS = new int[]{
            android.R.attr.enabled,
    };

    public RefreshProgressBar progressDrawable;
    public boolean refreshing = false;
    public int refreshHeight;

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        progressDrawable = new RefreshProgressBar(this);
        float density = getResources().getDisplayMetrics().density;
        // Converts 4 dp to pixels with the cast truncating, e.g. density 1.5 gives 6 px and
        // density 2.75 gives 11 px.
        refreshHeight = (int)(4 * density);
        final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        // Defaults to enabled when the attribute is absent; the array is recycled right after this
        // single read.
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        RefreshProgressBar bar = progressDrawable;
        int width = bar.bounds.width();
        int height = bar.bounds.height();
        int centerX = width / 2;
        int centerY = height / 2;
        int saveCount = canvas.save();
        // Limits every fill and circle to the strip, since drawColor would otherwise cover the
        // whole canvas.
        canvas.clipRect(bar.bounds);
        // Animates while running or during the finish phase; finishTime is reset to 0 once
        // finishing ends, which stops the redraw loop.
        if (bar.running || bar.finishTime > 0L) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            long elapsed = now - bar.startTime;
            // one colour cycle takes 2000 ms, expressed as 0..100
            long cycleTime = elapsed % 2000L;
            long cycles = elapsed / 2000L;
            // For example, 1500 ms into a cycle gives 75.
            float cycleProgress = cycleTime / 20.0F;
            if (!bar.running) {
                // while finishing, the visible part shrinks toward the centre over 1000 ms
                long finishElapsed = now - bar.finishTime;
                if (finishElapsed >= 1000L) {
                    bar.finishTime = 0L;
                    canvas.restoreToCount(saveCount);
                    return;
                }
                // Fraction of the 1000 ms finish, e.g. 400 ms elapsed gives 0.4.
                float finishProgress = finishElapsed % 1000L / 10.0F / 100.0F;
                float halfWidth = centerX;
                // Half of the interpolated width on each side of the centre, so the rectangle
                // grows symmetrically outward.
                float clearWidth = ((RefreshInterpolator) RefreshProgressBar.INTERPOLATOR).getInterpolation(finishProgress) * halfWidth;
                bar.clipRect.set(halfWidth - clearWidth, 0.0F, halfWidth + clearWidth, height);
                // Later drawing goes into a layer bounded by clipRect, which is composited at
                // alpha 0 when restoreToCount pops it.
                canvas.saveLayerAlpha(bar.clipRect, 0, 0);
            }
            // During the first 2000 ms the fill is color1. After that, it is the colour whose
            // circle fraction below has just reached 1. For example, cycleProgress 60 gives
            // color2, whose circle completed at 50.
            if (cycles == 0L) {
                canvas.drawColor(bar.color1);
            } else if (cycleProgress >= 0.0F && cycleProgress < 25.0F) {
                canvas.drawColor(bar.color4);
            } else if (cycleProgress >= 25.0F && cycleProgress < 50.0F) {
                canvas.drawColor(bar.color1);
            } else if (cycleProgress >= 50.0F && cycleProgress < 75.0F) {
                canvas.drawColor(bar.color2);
            } else {
                canvas.drawColor(bar.color3);
            }
            if (cycleProgress >= 0.0F && cycleProgress <= 25.0F) {
                // Each circle's fraction rises from 0 to 1 over 50 units (1000 ms), starting 25
                // units after the previous colour. color1's run wraps across cycles: 75..100 gives
                // 0..0.5, then 0..25 gives 0.5..1.
                bar.drawCircle(canvas, centerX, centerY, bar.color1, (cycleProgress + 25.0F) * 2.0F / 100.0F);
            }
            if (cycleProgress >= 0.0F && cycleProgress <= 50.0F) {
                bar.drawCircle(canvas, centerX, centerY, bar.color2, cycleProgress * 2.0F / 100.0F);
            }
            if (cycleProgress >= 25.0F && cycleProgress <= 75.0F) {
                bar.drawCircle(canvas, centerX, centerY, bar.color3, (cycleProgress - 25.0F) * 2.0F / 100.0F);
            }
            if (cycleProgress >= 50.0F && cycleProgress <= 100.0F) {
                bar.drawCircle(canvas, centerX, centerY, bar.color4, (cycleProgress - 50.0F) * 2.0F / 100.0F);
            }
            if (cycleProgress >= 75.0F && cycleProgress <= 100.0F) {
                bar.drawCircle(canvas, centerX, centerY, bar.color1, (cycleProgress - 75.0F) * 2.0F / 100.0F);
            }
            View parent = bar.parent;
            // Schedules the next frame, so the animation keeps advancing until draw sees neither
            // running nor a pending finish.
            parent.postInvalidateOnAnimation();
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        final int width = getWidth();
        final int height = getMeasuredHeight();

        // The bar spans the full width but only refreshHeight pixels at the top, whatever height
        // the view was measured to.
        Rect bounds = progressDrawable.bounds;
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = refreshHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRefreshing(boolean isRefreshing) {
        // Repeating the current value does nothing, so the start time is not reset while already
        // refreshing.
        if (refreshing != isRefreshing) {
            refreshing = isRefreshing;
            if (refreshing) {
                RefreshProgressBar bar = progressDrawable;
                if (!bar.running) {
                    // startTime anchors the colour cycle in draw; postInvalidate produces the
                    // first frame, after which draw keeps re-invalidating itself.
                    bar.startTime = AnimationUtils.currentAnimationTimeMillis();
                    bar.running = true;
                    bar.parent.postInvalidate();
                }
                Log.e("Progress", "Start" + refreshing);
            } else {
                RefreshProgressBar bar = progressDrawable;
                if (bar.running) {
                    // finishTime starts the 1000 ms shrink in draw, and clearing running switches
                    // draw into that branch.
                    bar.finishTime = AnimationUtils.currentAnimationTimeMillis();
                    bar.running = false;
                    bar.parent.postInvalidate();
                }
                Log.e("Progress", "Stop" + refreshing);
            }
        }
    }
}
