/*
 * Shows a vertical list of cross-promotion entries. The constructor inflates the layout and sets a
 * vertical layout manager, and initCrossMore binds a list through CrossMoreAdapter and then
 * reports one display event. The listener object is handed to the adapter directly, so it must be
 * set before initCrossMore.
 */
package com.base.loadlib.appstart.adshouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.loadlib.appstart.adshouse.CrossEntity;
import com.base.loadlib.appstart.adshouse.CrossMoreAdapter;
import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.cyvara.email.R;

import java.util.List;

public class CrossMoreView extends FrameLayout {

    private RecyclerView rvCrossIcon;
    private CrossMoreAdapter mMoreAdapter;

    private CrossTrackingListenner mListenner;

    public CrossMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        int layoutID = R.layout.cross_more_view;
        View view = LayoutInflater.from(getContext()).inflate(layoutID, this);

        rvCrossIcon = view.findViewById(R.id.rvCrossMore);
        // A vertical, non-reversed layout stacks the entries top to bottom in list order.
        rvCrossIcon.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void initCrossMore(List<CrossEntity> lstCrossIcon) {
        // A null or empty list leaves the current adapter in place and sends no display event.
        if (lstCrossIcon != null && lstCrossIcon.size() > 0) {
            try {
                mMoreAdapter = new CrossMoreAdapter(getContext(), lstCrossIcon);
                if (mListenner != null) {
                    // The adapter receives this listener object itself, not a wrapper. A later
                    // setListenner call therefore changes only this view's own display event until
                    // initCrossMore runs again.
                    mMoreAdapter.setListenner(mListenner);
                }
                rvCrossIcon.setAdapter(mMoreAdapter);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (mListenner != null) {
                try {
                    mListenner.onDisplayView("CROSS_MORE_DISPLAY_");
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
