/*
 * Draws STEP_COUNT circles joined by lines and colours them up to a current step. goToStep sets
 * the step and either sets progress to 1 at once or lets a ValueAnimator run it from 0 to 1 with a
 * redraw per frame. onDraw grows the line into the current step by progress and colours that
 * step's circle only once progress reaches 1.
 */
package com.cyvara.email.userinterface.customview.stepview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Step indicator of the permission screens: one circle per step joined by lines. Steps up to the
 * current one are drawn in the accent colour; moving to another step can animate the line.
 */
public class StepView extends View {
    /**
     * Must be at least 2, since onDraw divides the width by STEP_COUNT - 1.
     */
    private static final int STEP_COUNT = 3;
    private static final long ANIMATION_DURATION = 300L;

    private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint undonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentStep = 0;
    /** 0..1: how far the line into the current step is drawn. */
    private float progress = 1f;
    private ValueAnimator animator;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue value = new TypedValue();
        // A theme without colorAccent falls back to blue.
        int accent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : Color.BLUE;
        donePaint.setColor(accent);
        donePaint.setStrokeWidth(dp(2));
        undonePaint.setColor(Color.LTGRAY);
        undonePaint.setStrokeWidth(dp(2));
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /** Moves the indicator to step (0-based); with animate the line to the new step grows. */
    public void goToStep(int step, boolean animate) {
        if (step < 0 || step >= STEP_COUNT) {
            return;
        }
        // Cancelling first keeps an older animation from writing progress after the new step is
        // set.
        if (animator != null) {
            animator.cancel();
        }
        currentStep = step;
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            // Without animation the new step is drawn complete at once.
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height from resolveSize is passed on as EXACTLY, so super stores exactly this
        // height.
        int height = resolveSize((int) dp(24) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dp(8);
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: width 300px, no padding and radius 8px give left 8, right 292 and gap 142, so
        // the circles sit at x 8, 150 and 292.
        float gap = (right - left) / (STEP_COUNT - 1);
        for (int i = 0; i < STEP_COUNT - 1; i++) {
            float startX = left + gap * i;
            float endX = startX + gap;
            canvas.drawLine(startX, cy, endX, cy, undonePaint);
            // Segments before the one ending at currentStep are full. With currentStep 2, segment
            // 0 is full and segment 1 runs from its start to startX + gap * progress, so halfway
            // through the animation it reaches x 221 in the example.
            if (i < currentStep - 1) {
                canvas.drawLine(startX, cy, endX, cy, donePaint);
            } else if (i == currentStep - 1) {
                canvas.drawLine(startX, cy, startX + gap * progress, cy, donePaint);
            }
        }
        for (int i = 0; i < STEP_COUNT; i++) {
            // The current step's circle is coloured only after its line has finished growing. At
            // currentStep 0 there is no line, so circle 0 is coloured once progress is 1.
            boolean done = i < currentStep || (i == currentStep && progress >= 1f);
            canvas.drawCircle(left + gap * i, cy, radius, done ? donePaint : undonePaint);
        }
    }

    private float dp(float value) {
        // Converts dp to pixels with the display density, so dp(8) is 16 pixels at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
