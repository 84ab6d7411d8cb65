/*
 * Shows saved search strings in a list built on BaseListAdapter, with the item diff rules supplied
 * by the caller. Each row shows its search text. A tap on the row calls onSearchClicked and a tap
 * on the delete icon calls onSearchDeleted through a RecentSearchDeleteListener, both on whatever
 * listener the adapter holds at the moment of the tap.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.RecentSearch;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;

import java.util.LinkedHashMap;

public final class RecentSearchAdapter extends BaseListAdapter<RecentSearch> {
    /**
     * May stay null; taps are then ignored.
     */
    public RecentSearchListener listener;

    public interface RecentSearchListener {
        void onSearchClicked(RecentSearch search);

        void onSearchDeleted(RecentSearch search);
    }

    public RecentSearchAdapter(Context context, DiffUtil.ItemCallback<RecentSearch> callback) {
        super(callback, context);
    }

    @Override
    public BaseViewHolder<RecentSearch> createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate = from.inflate(R.layout.item_recent_search, parent, false);
        return new RecentSearchHolder(inflate);
    }

    public final class RecentSearchHolder extends BaseViewHolder<RecentSearch> {
        /**
         * The constructor does no lookups, so a plain field initializer is enough here, unlike in
         * the email holders.
         */
        public LinkedHashMap viewCache = new LinkedHashMap();

        public RecentSearchHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onItemClick(@NonNull RecentSearch item, int position) {
            RecentSearchListener listener = RecentSearchAdapter.this.listener;
            if (listener != null) {
                listener.onSearchClicked(item);
            }
        }

        public View findCachedView(int viewId) {
            LinkedHashMap cache = this.viewCache;
            // Keys are autoboxed ids; misses are not cached and return null.
            View view = (View) cache.get(viewId);
            if (view == null) {
                View itemView = this.itemView;
                if (itemView != null) {
                    view = itemView.findViewById(viewId);
                    if (view != null) {
                        cache.put(viewId, view);
                        return view;
                    }
                }
                view = null;
            }
            return view;
        }

        @Override
        public void bind(@NonNull RecentSearch item, int position) {
            ((ImageView) findCachedView(R.id.img_delete_search)).setOnClickListener(new RecentSearchDeleteListener(RecentSearchAdapter.this, item, position));
            ((TextView) findCachedView(R.id.tv_search_string)).setText(item.searchString);
        }
    }
}
