/*
 * Handles a long click on one list row by passing the bound item and position to the view holder's
 * onItemLongClick.
 */
package com.cyvara.email.userinterface.base;

import android.view.View;

public final class HolderLongClickListener<V> implements View.OnLongClickListener {

    public final BaseViewHolder<V> holder;
    public final V item;
    public final int position;
    public final BaseListAdapter<V> adapter;

    public HolderLongClickListener(BaseViewHolder<V> holder, V item, int position, BaseListAdapter<V> adapter) {
        this.holder = holder;
        this.item = item;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        holder.onItemLongClick(item, position);
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // normal click.
        return true;
    }
}
