/*
 * A RecyclerView that switches visibility between itself and an optional empty view according to
 * the adapter's item count. One inner observer is registered on whichever adapter is current.
 * setAdapter and swapAdapter move it from the old adapter to the new one, and it rechecks the
 * state on full changes, inserts and removals; setEmptyView also rechecks. Nothing changes until
 * both an adapter and an empty view are set.
 */
package com.cyvara.email.userinterface.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;
    /**
     * A single observer instance per view, so unregistering from the old adapter removes exactly
     * the one that was registered.
     */
    public final EmptyRecyclerView.EmptyStateObserver dataObserver;
    public static final int UNSET;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataObserver = new EmptyRecyclerView.EmptyStateObserver();
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dataObserver = new EmptyRecyclerView.EmptyStateObserver();
    }

    // shows the empty view when the adapter has no items, the list otherwise
    public final void updateEmptyState() {
        // With no adapter or no empty view, neither view is touched. With 3 items the empty view
        // becomes GONE (8) and the list VISIBLE (0); with 0 items it is the reverse.
        if (this.emptyView != null && this.getAdapter() != null) {
            int visibility;
            final View view;

            view = this.emptyView;
            if (this.getAdapter().getItemCount() > 0) {
                visibility = 8;
            } else {
                visibility = 0;
            }

            view.setVisibility(visibility);


            EmptyRecyclerView list = this;
            if (this.getAdapter().getItemCount() > 0) {
                visibility = 0;
            } else {
                visibility = 8;
            }

           list.setVisibility(visibility);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter;
        // The old adapter is unregistered before the new one is registered, so passing the same
        // adapter again leaves it registered only once.
        if ((oldAdapter = this.getAdapter())!=null){
            oldAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }
        if(adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }

        super.setAdapter(adapter);
        this.updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        View oldEmptyView;
        if ((oldEmptyView = this.emptyView) != null) {
            // The replaced empty view is hidden so it does not stay visible next to the new one.
            oldEmptyView.setVisibility(View.GONE);
        }

        this.emptyView = emptyView;
        this.updateEmptyState();
    }

    @Override
    public final void swapAdapter(RecyclerView.Adapter adapter, boolean removeAndRecycleExistingViews) {
        final RecyclerView.Adapter oldAdapter;
        if ((oldAdapter = this.getAdapter())!=null){
            oldAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }

        if(adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }

        super.swapAdapter(adapter, removeAndRecycleExistingViews);
        this.updateEmptyState();
    }

    static {

        UNSET = 0;
    }

    /**
     * Moves and item-range changes are not overridden, so they leave visibility as it is; only
     * full changes, inserts and removals recheck it.
     */
    private final class EmptyStateObserver extends AdapterDataObserver {

        @Override
        public final void onChanged() {
            super.onChanged();
            EmptyRecyclerView.this.updateEmptyState();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            EmptyRecyclerView.this.updateEmptyState();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            EmptyRecyclerView.this.updateEmptyState();
        }
    }
}
