/*
 * Base RelativeLayout for custom views. Each constructor inflates the subclass layout into the
 * view itself, binds ButterKnife fields and then calls setupViews. The two-argument constructor
 * also passes the XML attributes to onReadAttributes before setupViews, and it calls onPostInflate
 * last. The one-argument constructor skips both of these hooks.
 */
package com.cyvara.email.userinterface.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCustomView extends RelativeLayout {
    public BaseCustomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        new LinkedHashMap();
        // getLayoutResource is called from the superclass constructor, before subclass field
        // initializers run, so it must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        // Binding must follow inflation so that the annotated view ids already exist in the
        // hierarchy.
        ButterKnife.bind(this, this);
        onReadAttributes(attributeSet);
        setupViews();
        onPostInflate();
    }

    public abstract int getLayoutResource();

    public void onReadAttributes(AttributeSet attributeSet) {
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    public void onPostInflate() {
    }

    public abstract void setupViews();

    public BaseCustomView(Context context) {
        super(context);
        new LinkedHashMap();
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        ButterKnife.bind(this, this);
        setupViews();
    }
}
