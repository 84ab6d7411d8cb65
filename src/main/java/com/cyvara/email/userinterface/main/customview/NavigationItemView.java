/*
 * Shows one navigation-drawer row with an icon, a text and an optional icon tint. Each setter
 * writes to its view at once and records the value. initViews later re-applies the recorded
 * values. For the icon and the tint, -1 means unset and that step is skipped.
 */
package com.cyvara.email.userinterface.main.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;


import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseCustomLayout;

import androidx.core.content.ContextCompat;

public final class NavigationItemView extends BaseCustomLayout {
    /**
     * The value -1 marks no icon; the same convention applies to tinColor.
     */
    private int iconId;
    private String text;
    public int tinColor;

    public NavigationItemView(final Context context) {
        super(context);
        // These defaults are assigned after super returns, so they replace any value set while the
        // superclass constructor ran.
        iconId = -1;
        text = "";
        tinColor = -1;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_navigation;
    }

    @Override
    public void readAttributes(final AttributeSet attributeSet) {
        final TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.NavigationItemView, 0, 0);
        try {
            setIconId(obtainStyledAttributes.getResourceId(0, -1));
            String string = obtainStyledAttributes.getString(1);
            // A missing text attribute becomes "" so the stored text is never null from XML.
            setText(string == null ? "" : string);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public final int getIconId() {
        return iconId;
    }

    public final String getText() {
        return text;
    }

    public final int getTinColor() {
        return tinColor;
    }

    @Override
    public void initViews() {
        try {
            if (iconId != -1) {
                ((ImageView) findViewById(R.id.iv_nav_icon)).setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
            }
            // tinColor holds a color resource id, resolved through ContextCompat.getColor, not a
            // raw color value.
            if (tinColor != -1) {
                ((ImageView) findViewById(R.id.iv_nav_icon)).setColorFilter(ContextCompat.getColor(getContext(), tinColor));
            }
            ((TextView) findViewById(R.id.nav_text)).setText(text);
        } catch (Exception ex) {
            // Any exception ends the setup early: if the icon lookup fails, the text is never set.
            // The exception is only turned into " | "-joined text.
            Object[] array = {ex};
            if (array.length != 0) {
                StringBuilder sb = new StringBuilder();
                for (int length = array.length, i = 0; i < length; ++i) {
                    Object o = array[i];
                    if (o != null) {
                        sb.append(o).append(" | ");
                    }
                }
                final String string = sb.toString();
            }
        }
    }

    public final void setIconId(final int iconId) {
        ((ImageView) findViewById(R.id.iv_nav_icon)).setImageResource(iconId);
        this.iconId = iconId;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Requests a redraw after the selected state changes.
        invalidate();
    }

    public final void setText(final String text) {
        ((TextView) findViewById(R.id.nav_text)).setText(text);
        this.text = text;
    }

    /**
     * Unlike initViews, this applies the tint outside any try, so a bad resource id throws to the
     * caller.
     */
    public final void setTinColor( int tinColor) {
        ((ImageView) findViewById(R.id.iv_nav_icon)).setColorFilter(ContextCompat.getColor(getContext(), tinColor));
        this.tinColor = tinColor;
    }
}
