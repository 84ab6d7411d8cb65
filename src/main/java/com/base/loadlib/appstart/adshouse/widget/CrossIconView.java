/*
 * Shows a horizontal row of cross-promotion icons. Construction inflates the layout and wires a
 * see-all button, and initCrossIcon binds a list to a RecyclerView through CrossIconAdapter.
 * Events from the adapter and from the see-all button both go out through one listener field. That
 * field is read when each event happens, but the adapter is only hooked up if a listener is
 * already set, so setListenner should be called before initCrossIcon.
 */
package com.base.loadlib.appstart.adshouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.loadlib.appstart.adshouse.CrossEntity;
import com.base.loadlib.appstart.adshouse.CrossIconAdapter;
import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.cyvara.email.R;

import java.util.ArrayList;

public class CrossIconView extends FrameLayout {

    private RecyclerView rvCrossIcon;
    private CrossIconAdapter mIconAdapter;
    private Context mContext;
    private TextView tvCrossIconTitle;
    private ImageView tvCrossIconSeeAll;

    /**
     * Stays null until setListenner is called, and while null every event is dropped. Because the
     * see-all handler and the adapter wrapper read this field when an event happens, replacing it
     * later redirects those events.
     */
    private CrossTrackingListenner mListenner;

    public CrossIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        int layoutID = R.layout.cross_icon_view;
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // the lookups below search this view's own tree.
        View view = LayoutInflater.from(getContext()).inflate(layoutID, this);

        tvCrossIconTitle = view.findViewById(R.id.tvCrossIconTitle);
        tvCrossIconSeeAll = view.findViewById(R.id.tvCrossIconSeeAll);
        rvCrossIcon = view.findViewById(R.id.rvCrossIcon);
        // A horizontal, non-reversed layout keeps the icons in one row in list order.
        rvCrossIcon.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tvCrossIconSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenner != null) {
                    // A see-all tap is always reported under this one fixed key, not a per-item
                    // key.
                    mListenner.onSponsoredAllClick("HOME_CLICK_SPONSORED");
                }
            }
        });
    }

    public void initCrossIcon(ArrayList<CrossEntity> lstCrossIcon) {
        // A null or empty list returns without touching the RecyclerView, so an adapter from an
        // earlier call stays shown and no display event fires.
        if (lstCrossIcon != null && lstCrossIcon.size() > 0) {
            try {
                mIconAdapter = new CrossIconAdapter(getContext(), lstCrossIcon);
                // The forwarding wrapper is only installed when a listener already exists. If
                // setListenner comes after this call, adapter events are not forwarded until
                // initCrossIcon runs again.
                if (mListenner != null) {
                    mIconAdapter.setListenner(new CrossTrackingListenner() {
                        @Override
                        public void onDisplayView(String keyTracking) {
                            // Checking the field rather than a captured value means that setting
                            // the listener to null later silences the adapter's events.
                            if (mListenner != null) {
                                mListenner.onDisplayView(keyTracking);
                            }
                        }

                        @Override
                        public void onClickView(String keyTracking) {
                            if (mListenner != null) {
                                mListenner.onClickView(keyTracking);
                            }
                        }

                        @Override
                        public void onCloseView(String keyTracking) {
                            if (mListenner != null) {
                                mListenner.onCloseView(keyTracking);
                            }
                        }

                        @Override
                        public void onSponsoredAllClick(String keyTracking) {
                            if (mListenner != null) {
                                mListenner.onSponsoredAllClick(keyTracking);
                            }
                        }

                    });
                }
                rvCrossIcon.setAdapter(mIconAdapter);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (mListenner != null) {
                try {
                    // Sent once for each non-empty initCrossIcon call, apart from any per-item
                    // events the adapter reports.
                    mListenner.onDisplayView("CROSS_ICON_DISPLAY_");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public void setListenner(CrossTrackingListenner listenner) {
        mListenner = listenner;
    }
}
