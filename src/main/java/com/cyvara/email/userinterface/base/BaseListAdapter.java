/*
 * Generic RecyclerView ListAdapter base. Subclasses create the BaseViewHolder instances, and each
 * bind hands the item and position to the holder and attaches fresh click and long-click
 * listeners. A click goes to the holder's onItemClick and then to the adapter's
 * onItemClickListener; a long click goes only to the holder.
 */
package com.cyvara.email.userinterface.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseListAdapter<V> extends ListAdapter {

    public final Context context;

    /**
     * Optional. While it is null, clicks reach only the view holder, and it is read at click time
     * rather than at bind time.
     */
    public OnItemClickListener<V> onItemClickListener;

    public BaseListAdapter(DiffUtil.ItemCallback<V> itemCallback, Context context) {
        super(itemCallback);
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
    }

    // Null or empty lists are submitted as an empty list
    @Override // androidx.recyclerview.widget.ListAdapter
    public final void submitList(List list) {
        boolean isEmpty = list == null || list.isEmpty();
        if (!isEmpty) {
            super.submitList(list);
        } else {
            super.submitList(EmptyList.INSTANCE);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast relies on createItemViewHolder, whose return type guarantees a BaseViewHolder.
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        // New listeners are built on every bind and replace those from the holder's previous item,
        // so each click reports the item and position of the latest bind.
        Object item = getItem(position);
        baseViewHolder.bind(item, position);
        baseViewHolder.itemView.setOnClickListener(new ItemClickListener(baseViewHolder, item, position, this));
        baseViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(baseViewHolder, item, position, this));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return createItemViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder<V> createItemViewHolder(ViewGroup parent, int viewType);
}
