/*
 * Builds a clickable list row in code: an SvgFontView icon on the left, then a vertical column
 * holding a header line and a description line, with a thin divider drawn along the bottom of the
 * frame. The three content views are public and also returned by getters, so a caller sets the
 * icon and the text after construction. The constructor handles only layout and styling.
 */
package com.calldorado.ui.aftercall.follow_up_list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.applovin.toe;

import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class FollowUpListItemView extends FrameLayout {
    public SvgFontView svgFontView;
    public TextView textHeaderView;
    public TextView textDescriptionView;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FollowUpListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ViewUtil.o(getContext(), this);
        // A clickable frame takes the touches, so a click listener set on the row fires anywhere
        // inside it, including over the TextViews, which are not clickable themselves.
        setClickable(true);

        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);

        int padding = CustomizationUtil.a(15, getContext().getApplicationContext());
        int paddingTopBottom = CustomizationUtil.a(12, getContext().getApplicationContext());
        // The row gets 15 units of horizontal padding and 12 units of vertical padding, both
        // passed through CustomizationUtil.a. The frame's height is the row height, because the
        // divider overlaps it.
        rowLayout.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);

        svgFontView = new SvgFontView(getContext());
        LinearLayout.LayoutParams svgFontViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        svgFontView.setLayoutParams(svgFontViewParams);
        rowLayout.addView(svgFontView);

        LinearLayout columnLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // A 30-unit left margin is the only spacing between the icon and the text column.
        columnLayoutParams.setMargins(CustomizationUtil.a(30, getContext()), 0, 0, 0);
        columnLayout.setLayoutParams(columnLayoutParams);
        columnLayout.setOrientation(LinearLayout.VERTICAL);

        textHeaderView = new TextView(getContext());
        textHeaderView.setTextColor(Color.parseColor("#44444f"));
        // The header uses SP units, and so does the description size from toe.nqu(), so both scale
        // with the user's font-size setting.
        textHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textHeaderView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams textHeaderViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textHeaderView.setLayoutParams(textHeaderViewParams);
        columnLayout.addView(textHeaderView);

        textDescriptionView = new TextView(getContext());
        textDescriptionView.setTextColor(Color.parseColor("#44444f"));
        textDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, toe.nqu());
        textDescriptionView.setGravity(Gravity.LEFT);
        // The description reuses the header's LayoutParams object, so both views share one
        // instance. Changing margins or size on either one later changes both.
        textDescriptionView.setLayoutParams(textHeaderViewParams);
        columnLayout.addView(textDescriptionView);

        rowLayout.addView(columnLayout);

        View divider = new View(getContext());
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, CustomizationUtil.a(toe.TGs(), getContext()));
        dividerParams.gravity = Gravity.BOTTOM;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor("#f2f3f4"));

        // The divider is added after the row, so it draws over the row's bottom edge instead of
        // adding height.
        addView(rowLayout);
        addView(divider);
    }

    public SvgFontView getSvgFontView() {
        return svgFontView;
    }

    public TextView getTextDescriptionView() {
        return textDescriptionView;
    }

    public TextView getTextHeaderView() {
        return textHeaderView;
    }
}
