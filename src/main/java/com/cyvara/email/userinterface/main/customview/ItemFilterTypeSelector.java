/*
 * Renders a filter option row with a title and an icon that marks selection. The title and initial
 * selection come from XML attributes. initViews applies both once the layout exists, and
 * setSelected later toggles the icon.
 */
package com.cyvara.email.userinterface.main.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseCustomLayout;

public final class ItemFilterTypeSelector extends BaseCustomLayout {
    /**
     * Starts empty so initViews has text to set even when no title attribute was read.
     */
    public String title = "";
    public boolean selected;

    public ItemFilterTypeSelector(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_filter_type_selector;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // Applies the stored flag to the icon once views exist, because readAttributes only
        // records it.
        setSelected(selected);
    }

    @Override
    public void readAttributes(final AttributeSet attributeSet) {
        final TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ItemFilterTypeSelector, 0, 0);
        try {
            // Indices 3 and 2 are positions in R.styleable.ItemFilterTypeSelector and must match
            // the order of its attributes. A missing title attribute yields null here.
            setTitle(obtainStyledAttributes.getString(3));
            selected = obtainStyledAttributes.getBoolean(2, false);
        }
        finally {
            // Recycling in finally returns the TypedArray even when a getter throws.
            obtainStyledAttributes.recycle();
        }
    }

    private final void setTitle(final String title) {
        // the view may not be inflated yet while attributes are read
        if ((TextView) findViewById(R.id.tv_title) != null) {
            ((TextView) findViewById(R.id.tv_title)).setText((CharSequence) title);
        }
        this.title = title;
    }

    @Override
    public void setSelected(final boolean b) {
        // Unselected hides the icon with INVISIBLE, which keeps its space so the title does
        // not shift.
        this.selected = b;
        ((ImageView) findViewById(R.id.img_icon)).setVisibility(b ? View.VISIBLE : View.INVISIBLE);
    }
}
