/*
 * Base container for the switch. It takes the switch width resource with wrap-content height and
 * gives all four sides the same padding. Its background is a MaterialShapeDrawable with equal
 * rounded corners, and its tint starts transparent.
 */
package com.cyvara.email.userinterface.customview.switchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvara.email.R;

import java.util.LinkedHashMap;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class SwitchFrameLayout extends FrameLayout {

    public SwitchFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new LinkedHashMap();
        // When the view is added to a parent with params generated from XML, those params replace
        // the ones set here.
        this.setLayoutParams(new FrameLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.switch_width),
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        int padding = context.getResources().getDimensionPixelSize(R.dimen.switch_padding);
        this.setPadding(padding, padding, padding, padding);
        // The tint list is kept on the view and applied to the shape background set below, so the
        // switch starts with no visible fill.
        this.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(new ShapeAppearanceModel());
        // Every corner gets the same absolute size of 100, so the background is rounded evenly at
        // all four corners.
        builder.setAllCornerSizes(100);
        this.setBackground(
                new MaterialShapeDrawable(
                        builder.build()
                )
        );

    }
}
