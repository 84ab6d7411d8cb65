/*
 * Shows a row of five mutually exclusive search-by tabs plus a more-conditions arrow button. Each
 * tab maps to a condition code: 0 all, 1 from, 2 to, 3 subject, 4 recent. A click on a tab goes
 * through setSearchBy into updateSelection, which marks that tab selected and reports the code to
 * the listener. A click on the arrow only reports a toggle. Child views are looked up through
 * findCachedView, which keeps each one by id after the first lookup.
 */
package com.cyvara.email.userinterface.main.customview.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseCustomView;

import java.util.LinkedHashMap;

import utils.ViewUtils;

public final class FirstConditionSearchView extends BaseCustomView implements View.OnClickListener {

    /**
     * Maps view id to child view and is filled lazily by findCachedView.
     */
    public LinkedHashMap viewCache;

    public interface FirstConditionSearchListener {
        void onConditionSelected(int condition);
        void onMoreConditionToggled();
    }

    /**
     * Receives condition changes and arrow toggles. It may be null, in which case clicks only
     * change the selection.
     */
    public FirstConditionSearchListener listener;

    public FirstConditionSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewCache = new LinkedHashMap();
    }

    /**
     * Selects the tab whose code equals condition and deselects the rest, so a value outside 0..4
     * leaves no tab selected. Passing notifyListener as false updates only the visuals, which lets
     * a caller mirror an outside state without a callback coming back.
     */
    public final void updateSelection(int condition, boolean notifyListener) {
        ((TextView)this.findCachedView(R.id.tv_search_all)).setSelected(condition == 0);
        ((TextView)this.findCachedView(R.id.tv_search_from)).setSelected(condition == 1);
        ((TextView)this.findCachedView(R.id.tv_search_to)).setSelected(condition == 2);
        ((TextView)this.findCachedView(R.id.tv_search_subject)).setSelected(condition == 3);
        ((TextView)this.findCachedView(R.id.tv_search_recent)).setSelected(condition == 4);
        if (notifyListener) {
            FirstConditionSearchListener listener = this.listener;
            if (listener != null) {
                listener.onConditionSelected(condition);
            }
        }

    }

    @Override
    public final void setupViews() {
        // Starts on condition 0 (all), notifying a listener only if one is already set.
        updateSelection(0, true);
        ViewUtils.setOnClickListeners(this, (View)((TextView)this.findCachedView(R.id.tv_search_all)), (View)((TextView)this.findCachedView(R.id.tv_search_from)), (View)((TextView)this.findCachedView(R.id.tv_search_to)), (View)((TextView)this.findCachedView(R.id.tv_search_subject)), (View)((TextView)this.findCachedView(R.id.tv_search_recent)), (View)((ImageView)this.findCachedView(R.id.btn_more_condition)));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.first_condition_search;
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, which matches no branch and so does nothing.
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }
        if (viewId == null || viewId != R.id.tv_search_all) {
            if (viewId == null || viewId != R.id.tv_search_from) {
                if (viewId == null || viewId != R.id.tv_search_to) {
                    if (viewId == null || viewId != R.id.tv_search_subject) {
                        if (viewId == null || viewId != R.id.tv_search_recent) {
                            // The arrow button changes no selection; the listener decides what to
                            // expand.
                            if (viewId != null && viewId == R.id.btn_more_condition) {
                                FirstConditionSearchListener listener = this.listener;
                                if (listener != null) {
                                    listener.onMoreConditionToggled();
                                }
                            }
                        } else {
                                this.setSearchBy(4);
                        }
                    } else {

                            this.setSearchBy(3);
                    }
                } else {

                            this.setSearchBy(2);
                }
            } else {

                            this.setSearchBy(1);
            }
        } else {

                            this.setSearchBy(0);
        }

    }

    public final void setSearchBy(int condition) {
        this.updateSelection(condition, true);
    }

    /**
     * Animates the arrow to an absolute angle, so repeating the same value does not turn it
     * further.
     */
    public final void setButtonMoreConditionRotation(float rotation) {
        ((ImageView)this.findCachedView(R.id.btn_more_condition)).animate().rotation(rotation).start();
    }

    public final FirstConditionSearchListener getListener() {
        return this.listener;
    }

    public final void setListener(FirstConditionSearchListener listener) {
        this.listener = listener;
    }

    // Looks up a child view once and caches it by id; the cache may be needed before the constructor body has run.
    public final View findCachedView(int id) {
        // Misses are not cached, so an id whose view is absent is searched again on every call.
        LinkedHashMap viewCache = this.viewCache;
        if (viewCache == null) {
            viewCache = new LinkedHashMap();
            this.viewCache = viewCache;
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }


}
