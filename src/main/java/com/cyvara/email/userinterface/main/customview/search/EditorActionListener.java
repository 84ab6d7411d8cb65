/*
 * Submits a search when the keyboard's search action fires on the query field. It reads the typed
 * text and the unread and flagged toggles from the owning SearchView's cached child views, then
 * passes all three to that view's listener.
 */
package com.cyvara.email.userinterface.main.customview.search;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.cyvara.email.R;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public EditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        SearchView.SearchViewListener listener;
        // 3 is the keyboard's search action
        if (actionId == 3) {
            listener = this.searchView.listener;

            // With no listener set, the search action is ignored.
            if (listener != null) {
                String query = ((AppCompatAutoCompleteTextView)this.searchView.findCachedView(R.id.edt_search_email)).getText().toString();
                boolean unread = ((SecondConditionSearchView)this.searchView.findCachedView(R.id.second_condition_search_view)).getTvSearchUnread().isSelected();
                boolean flagged = ((SecondConditionSearchView)this.searchView.findCachedView(R.id.second_condition_search_view)).getTvSearchFlagged().isSelected();
                listener.onSearchSubmitted(query, unread, flagged);
            }
        }

        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs.
        return false;
    }
}
