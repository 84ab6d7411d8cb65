/*
 * Banner placement of the house-ad view: shows the entity's iconUrlFull under the CROSS_BANNER_
 * prefix, so a null entity or a missing full icon keeps the banner hidden.
 */
package com.base.loadlib.appstart.adshouse.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.base.loadlib.appstart.adshouse.CrossEntity;

/**
 * House banner: the promoted app's full icon image.
 */
public class CrossBannerView extends CrossAdView {

    public CrossBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCrossBanner(CrossEntity entity) {
        showEntity(entity, entity == null ? null : entity.iconUrlFull, "CROSS_BANNER_");
    }

    public void showTagAd(boolean show) {
        showTag(show);
    }
}
