package com.cyvara.email.userinterface.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

/**
 * Project's custom layouts can override this class
 * To create a re-usable use-case for all custom layouts
 */
public abstract class BaseCustomLayout extends RelativeLayout {

    /**
     * Layout resource (xml)
     * that will be inflated inside this custom layout
     *
     * @return layout ID
     */
    public abstract int getLayoutResource();

    /**
     * Constructor used when the layout is created from code
     *
     * @param context context
     */
    public BaseCustomLayout(Context context) {
        // The hooks run from this constructor before subclass field initializers, so
        // implementations must not rely on subclass instance fields.
        super(context);

        // inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated views its children. Binding below needs them
        // present.
        inflater.inflate(getLayoutResource(), this, true);

        // bind view
        ButterKnife.bind(this, this);

        // init views
        initViews();
    }

    /**
     * @param context context
     * @param attrs attributes of the view
     */
    public BaseCustomLayout(Context context, AttributeSet attrs) {
        // Unlike the one-argument constructor, this one also calls readAttributes and
        // afterInflate. readAttributes runs after binding, so bound views are usable there.
        super(context, attrs);

        // inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutResource(), this, true);

        // bind view
        ButterKnife.bind(this, this);

        // read attr
        readAttributes(attrs);

        // init views
        initViews();

        // after inflate
        afterInflate();
    }

    /**
     * Init views
     */
    public abstract void initViews();

    /**
     * Read attributes
     *
     * @param attrs attrs
     */
    public void readAttributes(AttributeSet attrs) {
        // to be overridden
    }

    /**
     * After inflate
     */
    public void afterInflate() {
        // to be overridden
    }
}
