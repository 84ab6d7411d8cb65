/*
 * Provides a compact native ad slot that inflates its own layout into this FrameLayout when
 * created from XML. It reuses the same view ids as the full-size native container but reads them
 * from a smaller layout, binding a tag label, an inner FrameLayout and a CrossNativeViewSmall. An
 * adapter set on the small native view during init relays each tracking event to the listener held
 * in a field, which setTrackingListenner can change at any time.
 */
package com.base.loadlib.appstart.viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.base.loadlib.appstart.adshouse.widget.CrossNativeViewSmall;
import com.cyvara.email.R;

public class OneNativeSmallContainer extends FrameLayout {

    private FrameLayout frameContainer;
    private CrossNativeViewSmall crossNativeViewSmall;
    private TextView tvTagAd;
    private CrossTrackingListenner listenner;

    public OneNativeSmallContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflate the view from the layout resource.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's views here, so the returned view is
        // this container.
        View mRootView = inflater.inflate(R.layout.ad_native_container_small, this);

        tvTagAd = mRootView.findViewById(R.id.oneNativeTag);
        frameContainer = mRootView.findViewById(R.id.oneNativeContainer);
        // The id is shared with the full-size layout, but the view found here must be a
        // CrossNativeViewSmall or the assignment fails with a cast error.
        crossNativeViewSmall = mRootView.findViewById(R.id.oneCrossNative);

        crossNativeViewSmall.setListenner(new CrossTrackingListenner() {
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

    public CrossNativeViewSmall getCrossNativeViewSmall() {
        return crossNativeViewSmall;
    }

    public FrameLayout getFrameContainer() {
        return frameContainer;
    }

    public TextView getTvTagAd() {
        return tvTagAd;
    }

    /**
     * The forwarding adapter reads this field on each event, so a new or null value takes effect
     * from the next event.
     */
    public void setTrackingListenner(CrossTrackingListenner listenner) {
        this.listenner = listenner;
    }
}
