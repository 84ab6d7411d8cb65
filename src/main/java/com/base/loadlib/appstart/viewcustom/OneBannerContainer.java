/*
 * Builds a banner ad slot that can be declared in XML by inflating a fixed layout into this
 * FrameLayout. It keeps references to a tag label, an inner container and a CrossBannerView, and
 * exposes them through getters so callers can fill them in. Tracking events from the banner view
 * go through an adapter registered once in init, which relays each event to the listener last
 * passed to setTrackingListenner.
 */
package com.base.loadlib.appstart.viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.base.loadlib.appstart.adshouse.widget.CrossBannerView;
import com.cyvara.email.R;

public class OneBannerContainer extends FrameLayout {

    private ViewGroup frameContainer;
    private CrossBannerView crossBannerView;
    private TextView tvTagAd;
    private CrossTrackingListenner listenner;

    public OneBannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflate the view from the layout resource.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated children to this view and returns this, so
        // the lookups below search this container's own children.
        View mRootView = inflater.inflate(R.layout.ad_banner_container, this);

        tvTagAd = mRootView.findViewById(R.id.oneBannerTag);
        frameContainer = mRootView.findViewById(R.id.oneBannerContainer);
        // Each of these ids must exist in the inflated layout, because the setListenner call below
        // would fail on a null view.
        crossBannerView = mRootView.findViewById(R.id.oneCrossBanner);

        // Every callback reads the field when the event arrives, so events raised before a
        // listener is set, or after it is cleared to null, are dropped.
        crossBannerView.setListenner(new CrossTrackingListenner() {
            @Override
            public void onDisplayView(String id) {
                if (listenner != null) {
                    listenner.onDisplayView(id);
                }
            }

            @Override
            public void onCloseView(String id) {
                if (listenner != null) {
                    listenner.onCloseView(id);
                }
            }

            @Override
            public void onClickView(String id) {
                if (listenner != null) {
                    listenner.onClickView(id);
                }
            }

            @Override
            public void onSponsoredAllClick(String id) {
                if (listenner != null) {
                    listenner.onSponsoredAllClick(id);
                }
            }
        });
    }

    public CrossBannerView getCrossBannerView() {
        return crossBannerView;
    }

    public ViewGroup getFrameContainer() {
        return frameContainer;
    }

    public TextView getTvTagAd() {
        return tvTagAd;
    }

    public void setTrackingListenner(CrossTrackingListenner listenner) {
        this.listenner = listenner;
    }
}
