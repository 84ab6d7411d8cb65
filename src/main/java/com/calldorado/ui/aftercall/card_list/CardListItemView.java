/*
 * Builds in code a clickable list row: a horizontal LinearLayout holding an SvgFontView icon and,
 * beside it, a vertical pair of header and description TextViews, with a thin divider at the
 * bottom of the outer frame. The three views are kept in public fields and returned by the
 * getters, so callers set the icon and texts after construction.
 */
package com.calldorado.ui.aftercall.card_list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.applovin.toe;

import com.calldorado.ui.views.SvgFontView;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.ViewUtil;

public class CardListItemView extends FrameLayout {
    public TextView d, e;

    public SvgFontView c_4;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);



            setLayoutParams(new FrameLayout.LayoutParams(-1, -2));

            ViewUtil.o(getContext(), this);
            setClickable(true);
            LinearLayout listItemView = new LinearLayout(getContext());
            listItemView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            // Orientation 0 is HORIZONTAL here and 1 below is VERTICAL, putting the text column to
            // the right of the icon.
            listItemView.setOrientation(0);
            listItemView.setGravity(Gravity.CENTER_VERTICAL);
            int horizontalPadding = CustomizationUtil.a(15, (getContext()).getApplicationContext()); // 15
            int verticalPadding = CustomizationUtil.a(12, (getContext()).getApplicationContext()); // 12
            listItemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            this.c_4 = new SvgFontView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            this.c_4.setLayoutParams(params);
            listItemView.addView(this.c_4);
            LinearLayout  textLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
            // The column's MATCH_PARENT width fills whatever the icon and this left margin leave
            // in the row.
            textParams.setMargins(CustomizationUtil.a(30, (getContext())), 0, 0, 0);
            textLayout.setLayoutParams(textParams);
            textLayout.setOrientation(1);
            this.d = new TextView(getContext());
            this.d.setTextColor(Color.parseColor("#44444f"));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP; the description's one-argument setTextSize is
            // also in sp, so both texts follow the user's font scale.
            this.d.setTextSize(2, 16.0F);
            this.d.setGravity(Gravity.LEFT);
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-2, -2);
            this.d.setLayoutParams(headerParams);
            textLayout.addView(this.d);
            this.e = new TextView(getContext());
            this.e.setTextColor(Color.parseColor("#44444f"));
            this.e.setTextSize(toe.nqu());

            this.e.setGravity(Gravity.LEFT);
            // headerParams is shared by the header and the description, so a change made to it
            // through either view affects both.
            this.e.setLayoutParams(headerParams);
            textLayout.addView(this.e );


            listItemView.addView(textLayout );

            View view = new View(getContext());
            // FrameLayout layers the divider over the bottom of the row rather than below it; its
            // height comes from toe.TGs().
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(-1, CustomizationUtil.a(toe.TGs(), getContext()));
            frameLayoutParams.gravity = Gravity.BOTTOM;
            view.setLayoutParams(frameLayoutParams);
            view.setBackgroundColor(Color.parseColor("#f2f3f4"));
            addView(listItemView);
            addView(view);


    }
    /**
     * Each getter returns the view assigned in the constructor, never null after construction.
     */
    public SvgFontView getSvgFontView() {
        return this.c_4;
    }

    public TextView getTextDescriptionView() {
        return this.e;
    }

    public TextView getTextHeaderView() {
        return this.d;
    }
}
