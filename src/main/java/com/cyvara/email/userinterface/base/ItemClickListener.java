/*
 * Click handler that BaseListAdapter attaches to each row on bind. It captures the holder, item
 * and position from that bind, so a click always reports those values.
 */
package com.cyvara.email.userinterface.base;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final BaseViewHolder holder;
    public final Object item;
    public final int position;
    public final BaseListAdapter adapter;

    public ItemClickListener(BaseViewHolder baseViewHolder, Object item, int position, BaseListAdapter baseListAdapter) {
        this.holder = baseViewHolder;
        this.item = item;
        this.position = position;
        this.adapter = baseListAdapter;
    }

    @Override
    public final void onClick(View view) {
        BaseViewHolder baseViewHolder = this.holder;
        Object item = this.item;
        int position = this.position;
        BaseListAdapter baseListAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(baseViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(baseListAdapter, "this$0");
        // The holder is notified first, then the adapter-wide listener. That listener is read at
        // click time, so one set after binding still receives clicks.
        baseViewHolder.onItemClick(item, position);
        OnItemClickListener onItemClickListener = baseListAdapter.onItemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, position);
        }
    }
}
