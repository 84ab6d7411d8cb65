/*
 * Shows recent search strings in a list built on BaseListAdapter, one item_recent_search row each.
 * Each bind writes the search string and attaches a delete click listener to the row's icon. A tap
 * on the row goes through onItemClick to onSearchClick with the item. The delete icon calls
 * onDeleteClick with the item and the row's current adapter position. Both callbacks go to
 * listener2, and while it is null clicks do nothing.
 */
package mail.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.r_2;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.RecentSearch;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;

public final class RecentSearchAdapter extends BaseListAdapter<RecentSearch> {
    /**
     * Read at each click, so it can be set or replaced after rows are bound.
     */
    public RecentSearchListener listener2;

    public interface RecentSearchListener {
        void onSearchClick(RecentSearch search);

        void onDeleteClick(
                RecentSearch search,
                int position
        );
    }

    /**
     * The delegate and context are passed to BaseListAdapter, delegate first.
     */
    public RecentSearchAdapter(Context context, r_2.e_2<RecentSearch> delegate) {
        super(delegate, context);
    }

    @Override
    public BaseViewHolder<RecentSearch> createItemViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_recent_search,
                parent,
                false
        );
        return new RecentSearchViewHolder(inflate);
    }

    public final class RecentSearchViewHolder extends BaseViewHolder<RecentSearch> {
        public RecentSearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(RecentSearch item, final int position) {
            View itemView = this.itemView;
            ImageView deleteButton = itemView.findViewById(R.id.img_delete_search);

            final RecentSearchAdapter adapter = RecentSearchAdapter.this;
            // A new listener is set on each bind, so it holds this bind's item; the position is
            // read at click time.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RecentSearchAdapter recentSearchAdapter = adapter;
                    RecentSearch recentSearch = item;
                    RecentSearchListener recentSearchListener = recentSearchAdapter.listener2;
                    int currentPosition = getAdapterPosition();
                    // getAdapterPosition returns a negative value when the row is no longer tied
                    // to an adapter position, for example during removal, so such clicks are
                    // dropped.
                    if (recentSearchListener != null && currentPosition >= 0) {
                        recentSearchListener.onDeleteClick(recentSearch, currentPosition);
                    }
                }
            });
            ((TextView) this.itemView.findViewById(R.id.tv_search_string)).setText(item.searchString);
        }

        @Override
        public void onItemClick(RecentSearch item, int position) {
            RecentSearchListener recentSearchListener = listener2;
            if (recentSearchListener != null) {
                recentSearchListener.onSearchClick(item);
            }
        }
    }
}
