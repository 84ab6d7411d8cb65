/*
 * Compact native placement: shows the entity's iconUrl and stays hidden when the entity or icon is
 * null. It reports under CROSS_NATIVE_, the same prefix as the larger native view.
 */
package com.base.loadlib.appstart.adshouse.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.base.loadlib.appstart.adshouse.CrossEntity;

/**
 * Compact house native ad: the promoted app's icon.
 */
public class CrossNativeViewSmall extends CrossAdView {

    public CrossNativeViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCrossNative(CrossEntity entity) {
        showEntity(entity, entity == null ? null : entity.iconUrl, "CROSS_NATIVE_");
    }

    public void setTagAd(boolean show) {
        showTag(show);
    }
}
