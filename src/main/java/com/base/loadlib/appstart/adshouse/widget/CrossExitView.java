package com.base.loadlib.appstart.adshouse.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.base.loadlib.appstart.adshouse.CrossEntity;

/**
 * House ad of the exit dialog: the promoted app's native image.
 */
public class CrossExitView extends CrossAdView {

    public CrossExitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCrossExit(CrossEntity entity) {
        showEntity(entity, entity == null ? null : entity.nativeUrl, "CROSS_EXIT_");
    }
}
