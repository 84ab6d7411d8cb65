/*
 * Click handler for a recent-search row's delete icon: it keeps the adapter and the item captured
 * at bind time and, on click, passes that item to the adapter's current listener.
 */
package adapter;

import android.view.View;

import com.cyvara.email.data.entity.RecentSearch;

public final class RecentSearchDeleteListener implements View.OnClickListener {
    public final RecentSearchAdapter adapter;
    public final RecentSearch search;
    public final int position;

    public RecentSearchDeleteListener(RecentSearchAdapter recentSearchAdapter, RecentSearch search, int position) {
        this.adapter = recentSearchAdapter;
        this.search = search;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        RecentSearchAdapter adapter = this.adapter;
        RecentSearch item = this.search;
        // The listener is read at click time, so one set after binding is still used.
        RecentSearchAdapter.RecentSearchListener listener = adapter.listener;
        if (listener != null) {
            listener.onSearchDeleted(item);
        }
    }
}
