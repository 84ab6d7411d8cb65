/*
 * Base of the house-ad widgets: a frame holding a promoted app's image, with an AD label over its
 * top-start corner. Each subclass picks one of the entity's image URLs and a tracking prefix, then
 * calls showEntity. showEntity sets visibility, loads the image, sets the tap handler and reports
 * a display. A tap opens the app's store link and reports a click to the optional listener.
 */
package com.base.loadlib.appstart.adshouse.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.loadlib.appstart.adshouse.CrossEntity;
import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.bumptech.glide.Glide;

/**
 * Common part of the house-ad views: one image of a promoted app with an "AD" tag. The view is
 * gone until an entity is set; a tap opens the app's store link.
 */
abstract class CrossAdView extends FrameLayout {
    private final ImageView imageView;
    private final TextView tvTagAd;
    private CrossTrackingListenner mListenner;

    CrossAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvTagAd = new TextView(context);
        tvTagAd.setText("AD");
        tvTagAd.setTextColor(Color.WHITE);
        tvTagAd.setBackgroundColor(Color.parseColor("#FFC107"));
        // The label is added after the image so it draws on top of it.
        addView(tvTagAd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
        setVisibility(View.GONE);
    }

    public void setListenner(CrossTrackingListenner listenner) {
        mListenner = listenner;
    }

    void showTag(boolean show) {
        tvTagAd.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A null entity hides the view. The key prefix names the placement, e.g. "CROSS_BANNER_".
     */
    void showEntity(CrossEntity entity, String imageUrl, String keyPrefix) {
        if (entity == null || imageUrl == null) {
            setVisibility(View.GONE);
            return;
        }
        // Each successful call reports a display again, so two calls count two displays. A
        // listener set afterwards misses this display but still receives clicks, since clicks read
        // the listener at tap time.
        setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(imageUrl).into(imageView);
        // The handler sits on the frame; the child ImageView is not clickable, so taps reach the
        // frame. Keys read keyPrefix + CLICK_ + id, for example CROSS_BANNER_CLICK_7.
        setOnClickListener(v -> {
            if (mListenner != null) {
                mListenner.onClickView(keyPrefix + "CLICK_" + entity.id);
            }
            if (entity.storeUrl != null) {
                try {
                    // NEW_TASK is needed because the view's context may not be an Activity.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.storeUrl))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        if (mListenner != null) {
            mListenner.onDisplayView(keyPrefix + "DISPLAY_" + entity.id);
        }
    }
}
