/*
 * Animated on/off switch built on SwitchFrameLayout. The constructor inflates the thumb and sets a
 * click handler on the root. Touch events scale the thumb up on press and back down on move or
 * release. setChecked slides the thumb, animates the background tint and the elevation, and then
 * stores the new state. setOnCheckedChangeListener stores a SwitchCallbacks reference in the
 * callbacks field.
 */
package com.cyvara.email.userinterface.customview.switchview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import app.ui.support.AvatarUtils;

import androidx.core.content.ContextCompat;

import com.calldorado.blocking.f;
import com.cyvara.email.R;
import com.google.android.material.color.MaterialColors;

import java.util.LinkedHashMap;

import switches.ElevationUpdateListener;
import switches.SwitchCallbacks;

import utils.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public final class SwitchView extends SwitchFrameLayout {
    public SwitchCallbacks callbacks;
    public boolean checked;
    public ImageView thumb;

    public static final int INITIAL = 0;

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new LinkedHashMap();
        // With attachToRoot true, inflate returns the root passed in, so view is this switch and
        // the click listener below is set on the switch itself.
        View view = LayoutInflater.from(context).inflate(R.layout.switch_view, this, true);
        View findViewById = view.findViewById(R.id.switch_thumb);
        this.thumb = (ImageView) findViewById;
        // Turning clipping off lets the thumb, scaled to 1.5 on touch, and its shadow draw past
        // the padding and the view bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setClipToOutline(false);
        AvatarUtils.applyShadowColors(this);
        view.setOnClickListener(new f(this, 13));
        this.requestLayout();
    }

    public final void setOnCheckedChangeListener(SwitchCallbacks switchCallbacks) {
        callbacks = switchCallbacks;
    }

    /**
     * Starts from the current elevation, so a call made during a running animation continues from
     * the in-between value. Each frame goes to an ElevationUpdateListener built for this view.
     */
    public final void animateElevation(float targetElevation) {
        ValueAnimator animator = ValueAnimator.ofFloat(getElevation(), targetElevation);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(new ElevationUpdateListener(this));
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A move restores normal size just as a release does, so the thumb shrinks back as
            // soon as the finger drags.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                thumb
                        .animate()
                        .scaleY(1f)
                        .scaleX(1f)
                        .setInterpolator(new DecelerateInterpolator(1.5f))
                        .setDuration(500)
                        .start();
                break;

            case MotionEvent.ACTION_DOWN:
                thumb
                        .animate()
                        .scaleY(1.5f)
                        .scaleX(1.5f)
                        .setInterpolator(new DecelerateInterpolator(1.5f))
                        .setDuration(500)
                        .start();
                break;
        }
        // The click listener makes the view clickable, so the super call consumes the down event.
        // That keeps the move and up events coming here and lets clicks be handled.
        return super.onTouchEvent(event);
    }

    public final void setChecked(boolean checked) {
        if (checked) {
            // Pixel offsets truncate toward zero. Example: width 52, padding 4 and thumb 20 give
            // 52 - 8 - 20 = 24, which moves the thumb from the left to the right edge of the
            // padded area.
            int width = getContext().getResources().getDimensionPixelOffset(R.dimen.switch_width);
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.switch_padding);
            int thumbSize = getContext().getResources().getDimensionPixelOffset(R.dimen.switch_thumb_dimensions);
            thumb
                    .animate()
                    .translationX((float) width - padding * 2 - thumbSize)
                    .setInterpolator(new OvershootInterpolator(3))
                    .setDuration(500)
                    .start();
            Context context = getContext();
            // If the theme lacks colorAccent, the default 0 is used as the target tint.
            ViewUtils.animateBackgroundTint(this, MaterialColors.getColor(context, R.attr.colorAccent, 0));
            animateElevation(25f);
        } else {
            thumb
                    .animate()
                    .translationX(0f)
                    .setInterpolator(new OvershootInterpolator(3))
                    .setDuration(500)
                    .start();
            ViewUtils.animateBackgroundTint(
                    this, ContextCompat.getColor(getContext(), R.color.switch_off)
            );
            animateElevation(0f);
        }
        // The state is stored even when it is unchanged, and the animations run again from the
        // current positions.
        this.checked = checked;
    }
}
