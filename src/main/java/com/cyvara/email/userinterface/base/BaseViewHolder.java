/*
 * Base RecyclerView holder whose subclasses fill the row in bind. It may override onItemClick and
 * onItemLongClick, which BaseListAdapter's listeners call; both do nothing by default.
 */
package com.cyvara.email.userinterface.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

public abstract class BaseViewHolder<V> extends RecyclerView.ViewHolder implements OnItemClickListener<V> {

    public abstract void bind(V item, int position);

    public BaseViewHolder(View view) {
        super(view);
        new LinkedHashMap();
    }

    @Override
    public void onItemClick(V item, int position) {
    }

    public void onItemLongClick(Object item) {
    }
}
