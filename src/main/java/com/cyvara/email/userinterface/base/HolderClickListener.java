/*
 * Handles a click on one list row. It first lets the view holder react to its bound item and
 * position, then forwards the same pair to the adapter's item click listener.
 */
package com.cyvara.email.userinterface.base;

import android.view.View;

public final class HolderClickListener<V> implements View.OnClickListener {

    public final BaseViewHolder<V> holder;
    public final V item;
    public final int position;
    public final BaseListAdapter<V> adapter;

    public HolderClickListener(BaseViewHolder<V> holder, V item, int position, BaseListAdapter<V> adapter) {
        this.holder = holder;
        this.item = item;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        holder.onItemClick(item, position);
        // The listener is read when the click happens, so it is null if none has been registered
        // yet.
        OnItemClickListener<V> listener = adapter.onItemClickListener;
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }
}
