/*
 * Wraps a native ad slot in a FrameLayout that is built from XML through its two-argument
 * constructor, which inflates a fixed layout into itself. The tag label, an inner FrameLayout and
 * a CrossNativeView are kept as fields and handed out by getters for callers to populate. One
 * forwarding listener is attached to the native view at construction and relays display, close,
 * click and sponsored-all-click events to the listener stored by setTrackingListenner.
 */
package com.base.loadlib.appstart.viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.base.loadlib.appstart.adshouse.widget.CrossNativeView;
import com.cyvara.email.R;

public class OneNativeContainer extends FrameLayout {

    private FrameLayout frameContainer;
    private CrossNativeView crossNativeView;
    private TextView tvTagAd;
    private CrossTrackingListenner listenner;

    public OneNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflate the view from the layout resource.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this as root, the layout's children become children of this view and the returned
        // root is this container itself.
        View mRootView = inflater.inflate(R.layout.ad_native_container, this);

        tvTagAd = mRootView.findViewById(R.id.oneNativeTag);
        frameContainer = mRootView.findViewById(R.id.oneNativeContainer);
        crossNativeView = mRootView.findViewById(R.id.oneCrossNative);

        // The adapter is installed only once; replacing the outer listener later needs no
        // re-registration because each callback looks up the field per event.
        crossNativeView.setListenner(new CrossTrackingListenner() {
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

    public CrossNativeView getCrossNativeView() {
        return crossNativeView;
    }

    public FrameLayout getFrameContainer() {
        return frameContainer;
    }

    public TextView getTvTagAd() {
        return tvTagAd;
    }

    /**
     * May be called at any time after construction; passing null silences forwarding without
     * detaching the adapter from the native view.
     */
    public void setTrackingListenner(CrossTrackingListenner listenner) {
        this.listenner = listenner;
    }
}
