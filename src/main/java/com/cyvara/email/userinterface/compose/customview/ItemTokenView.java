/*
 * Renders one recipient token, made of an email text and a delete icon, from item_token_view. Each
 * view is fetched through findCachedView, which memoizes findViewById results in viewCache.
 * setupViews stops the email text from wrapping. setSelected switches both views between black and
 * the theme colour. The two setText overloads fill the email view with raw text or with a
 * contact's display info.
 */
package com.cyvara.email.userinterface.compose.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.userinterface.base.BaseCustomView;

import app.ui.support.NonBreakingTransformation;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTokenView extends BaseCustomView {

    // Views can be looked up while the base class is still being constructed,
    // so the cache is created on first use.
    public LinkedHashMap viewCache;

    @Override
    public int getLayoutResource() {
        return R.layout.item_token_view;
    }

    @Override
    public final void setupViews() {
        ((TextView) this.findCachedView(R.id.tv_email)).setTransformationMethod(NonBreakingTransformation.getInstance());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selected tokens tint both the delete icon and the text black; unselected ones clear the
        // icon tint and take the text colour from the theme's bg_white_black attribute.
        if(selected) {
            ((ImageView) this.findCachedView(R.id.img_delete)).setColorFilter(ContextCompat.getColor(this.getContext(), R.color.black));
            ((TextView) this.findCachedView(R.id.tv_email)).setTextColor(ContextCompat.getColor(this.getContext(), R.color.black));
        } else {
            ((ImageView) this.findCachedView(R.id.img_delete)).setColorFilter(null);
            TextView emailView = (TextView) this.findCachedView(R.id.tv_email);
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            TypedValue typedValue = new TypedValue();
            // Passing true makes resolveAttribute follow references, so typedValue.data holds the
            // final resolved value instead of a reference to another resource.
            context.getTheme().resolveAttribute(R.attr.bg_white_black, typedValue, true);
            int textColor = typedValue.data;
            emailView.setTextColor(textColor);
        }
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        ((TextView) this.findCachedView(R.id.tv_email)).setText(text);
    }

    public final void setText(Contact contact) {
        // A null contact leaves the current text unchanged instead of clearing it.
        if (contact != null) {
            String displayInfo = contact.getDisplayInfo();
            Intrinsics.checkNotNullExpressionValue(displayInfo, "it.displayInfo");
            this.setText(displayInfo);
        }
    }

    public ItemTokenView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        if (this.viewCache == null) {
            this.viewCache = new LinkedHashMap();
        }
    }

    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new LinkedHashMap();
        }
        View view = (View) this.viewCache.get(id);
        // Only non-null results are stored, so an id missing from the layout is searched again on
        // every call and keeps returning null.
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

}
