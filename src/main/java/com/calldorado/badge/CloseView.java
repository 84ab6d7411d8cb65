/*
 * Builds in code a full-size frame holding one ImageView whose bitmap is produced by ViewUtil.f
 * from an SvgFontView drawn with the exit-cross font over a badge background; the ImageView
 * carries the fixed id 1004 for lookup by findViewById.
 */
package com.calldorado.badge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;
import com.cyvara.email.R;

public class CloseView extends FrameLayout {

public CloseView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

    setLayoutParams(new ViewGroup.LayoutParams(-1, -1));


    ImageView closeImageView = new ImageView(context);
    closeImageView.setLayoutParams(new ViewGroup.LayoutParams(CustomizationUtil.b(context, 50), CustomizationUtil.b(context, 50))); // 50
    closeImageView.setId(1004);

    int padding = CustomizationUtil.b(context, 5); // 5

    closeImageView.setPadding(padding, padding, padding, padding);


    SvgFontView svgFontView = new SvgFontView(context, R.font.exit_cross);


    int padding2 = CustomizationUtil.b(context, 2); // 2

    svgFontView.setBackgroundResource(R.drawable.cdo_badge_cross_shape);
    svgFontView.setPadding(padding2, padding2, padding2, padding2);

    // The glyph view is never added to the hierarchy; only the bitmap made from it is shown, so
    // its background and padding must be set before this call.
    closeImageView.setImageBitmap(ViewUtil.f(svgFontView));

    addView(closeImageView);

}
}
