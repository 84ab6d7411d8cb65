/*
 * Long-click handler that BaseListAdapter attaches to each row, passing the item captured at bind
 * time to the holder's onItemLongClick.
 */
package com.cyvara.email.userinterface.base;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final BaseViewHolder holder;
    public final Object item;
    public final int position;
    public final BaseListAdapter adapter;

    public ItemLongClickListener(BaseViewHolder baseViewHolder, Object item, int position, BaseListAdapter baseListAdapter) {
        this.holder = baseViewHolder;
        this.item = item;
        this.position = position;
        this.adapter = baseListAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        BaseViewHolder baseViewHolder = this.holder;
        Object item = this.item;
        BaseListAdapter baseListAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(baseViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(baseListAdapter, "this$0");
        baseViewHolder.onItemLongClick(item);
        // Returning true consumes the long press, so the view does not also perform a normal click
        // for it.
        return true;
    }
}
