/*
 * Native placement of the house-ad view: shows the entity's nativeUrl under the CROSS_NATIVE_
 * prefix. A null entity or a missing native image keeps the view hidden.
 */
package com.base.loadlib.appstart.adshouse.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.base.loadlib.appstart.adshouse.CrossEntity;

/**
 * House native ad: the promoted app's native image.
 */
public class CrossNativeView extends CrossAdView {

    public CrossNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCrossNative(CrossEntity entity) {
        showEntity(entity, entity == null ? null : entity.nativeUrl, "CROSS_NATIVE_");
    }

    public void setTagAd(boolean show) {
        showTag(show);
    }
}
