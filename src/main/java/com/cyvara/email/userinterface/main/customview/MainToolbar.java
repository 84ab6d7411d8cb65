/*
 * Wraps the main screen's toolbar layout with back, search and filter buttons, and acts as the
 * click listener for all three. A search or filter click logs an analytics event unless
 * ViewUtils.isTracked reports that name. It then forwards the click to the ToolbarListener, if one
 * is set. Title and last-sync text are set from outside, for example by MainObserver.
 */
package com.cyvara.email.userinterface.main.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseCustomLayout;
import com.google.android.material.appbar.MaterialToolbar;

import helper.ViewUtils;

import app.ui.dialog.AnalyticsUtils;

public final class MainToolbar extends BaseCustomLayout implements View.OnClickListener {
    public String title;
    public ToolbarListener toolBarListener;

    public MainToolbar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.tool_bar_main;
    }

    @Override
    public void initViews() {
        // One listener serves all three buttons, and onClick tells them apart by view id.
        utils.ViewUtils.INSTANCE.setOnClickListeners(this, new View[]{findViewById(R.id.btn_back_main), findViewById(R.id.btn_search), findViewById(R.id.btn_filter)});
    }

    public final String getTitle() {
        return title;
    }

    public final MaterialToolbar getToolBar() {
        // The toolbar is looked up on every call rather than cached.
        final MaterialToolbar tool_bar_container = findViewById(R.id.tool_bar_container);
        return tool_bar_container;
    }

    public final ToolbarListener getToolBarListener() {
        return toolBarListener;
    }

    @Override
    public void onClick(View view) {
        String filterEvent = "HOME_CLICK_FILTER";
        String searchEvent = "HOME_CLICK_SEARCH";
        Integer viewId;
        // A null view gives a null id and falls through to the final branch, which does nothing.
        if (view == null) {
            viewId = null;
        } else {
            viewId = view.getId();
        }

        // The back button is registered but handled nowhere in this class.
        if (viewId != null && viewId == R.id.btn_back_main) {
            // ko cần code
        } else if (viewId != null && viewId == R.id.btn_search) {
            // The event is logged only when isTracked returns false for its name. The same name
            // fills all five arguments after the prefix.
            if (!ViewUtils.isTracked(searchEvent)) {
                AnalyticsUtils.logFlurryEvent("MyTracking: ", searchEvent, searchEvent, searchEvent, searchEvent, searchEvent);
            }

            // With no listener set, a click only logs.
            ToolbarListener lis = toolBarListener;
            if (lis != null) {
                lis.onSearchClicked();
            }

        } else if (viewId != null && viewId == R.id.btn_filter) {
            if (!ViewUtils.isTracked(filterEvent)) {
                AnalyticsUtils.logFlurryEvent("MyTracking: ", filterEvent, filterEvent, filterEvent, filterEvent, filterEvent);
            }

            ToolbarListener lis = toolBarListener;
            if (lis != null) {
                lis.onFilterClicked();
            }

        } else {
            // ko cần code
        }
    }

    public final void setLastSync(String lastSync) {
        // An empty string hides the label with GONE, removing its space, and any other text shows
        // it. A null argument throws here.
        if (lastSync.length() == 0) {
            ((TextView)findViewById(R.id.tv_last_sync)).setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.tv_last_sync)).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_last_sync)).setText(lastSync);
        }
    }

    public final void setTitle(final String title) {
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        // The field is stored after the view is updated, so getTitle returns the last title set.
        this.title = title;
    }

    public final void setToolBarListener(final ToolbarListener toolBarListener) {
        this.toolBarListener = toolBarListener;
    }

    public interface ToolbarListener {
        void onSearchClicked();

        void onFilterClicked();
    }
}
