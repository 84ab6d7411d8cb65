/*
 * Hosts an email search bar made of a query field, back and clear buttons, a search-by tab row, an
 * extra-conditions panel and a recent-search list, and relays events from all of them to one
 * SearchViewListener. Typed text goes from a TextWatcher into a PublishProcessor that setupViews
 * subscribes with a 500 ms debounce, so the subscriber sees text only after typing pauses.
 * Whenever a method here shows one of the two lower panels it hides the other. The arrow on the
 * tab row turns to 180 degrees when the extra conditions open and back to 0 when they close.
 */
package com.cyvara.email.userinterface.main.customview.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.calldorado.blocking.g_2;
import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseCustomView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import adapter.RecentSearchAdapter;

import utils.ViewUtils;

/**
 * Implements both child listener interfaces so the tab row and the conditions panel report
 * straight to this view; onPostInflate wires them up.
 */
public final class SearchView extends BaseCustomView implements FirstConditionSearchView.FirstConditionSearchListener, SecondConditionSearchView.SearchConditionListener, View.OnClickListener {
    public static final         int                                    INITIAL_CONDITION            = 0;
    /**
     * Holds the debounced text subscription created in setupViews.
     */
    public                      CompositeDisposable                    compositeDisposable;
    /**
     * Receives the full query text on every edit. It is null until setupViews runs, so it must
     * exist before the first text change.
     */
    public                      PublishProcessor<String>               publishProcessor;
    public                      LinkedHashMap                          viewCache;
    public                      SearchViewListener                     listener;
    public                      SearchView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.viewCache = new LinkedHashMap();
    }

    /**
     * Code 4 is the recent-search tab: it opens the recent list, reloads its data, closes the
     * extra conditions and resets the arrow. Any other code only hides the recent list. Both paths
     * then report the code, and listener is used without a null check here, so it must be set
     * before any tab is selected.
     */
    @Override
    public void onConditionSelected(int condition) {
        if (condition == 4) {
            ((RecentSearchView)this.findCachedView(R.id.recent_search_view)).setVisibility(View.VISIBLE);
            ((RecentSearchView)this.findCachedView(R.id.recent_search_view)).getData();
            ((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).setVisibility(View.GONE);
            this.setButtonMoreConditionRotation(0.0F);
            SearchViewListener listener = this.listener;
            listener.onConditionsVisibilityChanged(true);
        } else {
            ((RecentSearchView)this.findCachedView(R.id.recent_search_view)).setVisibility(View.GONE);
        }

        SearchViewListener listener = this.listener;
        listener.onSearchByChanged(condition);
    }

    @Override
    public void onFlaggedChanged(boolean flagged) {
        SearchViewListener listener = this.listener;
        if (listener != null) {
            listener.onFlaggedChanged(flagged);
        }

    }

    @Override
    public void onAttachmentChanged(boolean attachment) {
        SearchViewListener listener = this.listener;
        if (listener != null) {
            listener.onAttachmentChanged(attachment);
        }

    }

    @Override
    public void onUnreadChanged(boolean unread) {
        SearchViewListener listener = this.listener;
        if (listener != null) {
            listener.onUnreadChanged(unread);
        }

    }

    /**
     * The chosen folder is reported through onQueryChanged, not as a separate folder event.
     */
    @Override
    public void onFolderSelected(String apiFolder) {
        SearchViewListener listener = this.listener;
        if (listener != null) {
            listener.onQueryChanged(apiFolder);
        }
    }

    /**
     * There are three cases. An open recent list switches to the extra conditions, closed extra
     * conditions open, and open extra conditions close. Only the last case reports them hidden.
     */
    @Override
    public void onMoreConditionToggled() {
        if (((RecentSearchView)this.findCachedView(R.id.recent_search_view)).getVisibility() == View.VISIBLE) {
            ((RecentSearchView)this.findCachedView(R.id.recent_search_view)).setVisibility(View.GONE);
            ((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).setVisibility(View.VISIBLE);
            this.setButtonMoreConditionRotation(180.0F);
            SearchViewListener listener = this.listener;
            listener.onConditionsVisibilityChanged(true);
        } else {
            // Reached when the recent list is not visible, so only the extra conditions are
            // toggled.
            if (((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).getVisibility() != View.VISIBLE) {
                ((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).setVisibility(View.VISIBLE);
                this.setButtonMoreConditionRotation(180.0F);
                SearchViewListener listener = this.listener;
                listener.onConditionsVisibilityChanged(true);
            } else {
                ((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).setVisibility(View.GONE);
                this.setButtonMoreConditionRotation(0.0F);
                SearchViewListener listener = this.listener;
                listener.onConditionsVisibilityChanged(false);
            }

        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_search_view;
    }

    @Override
    public void onPostInflate() {
        ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email))
        .addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // 8 is View.GONE. The clear button hides only when the field is empty: text "a"
                // has length 1 and shows it, while an empty field has length 0 and hides it.
                byte gone = 8;
                int visibility;
                final ImageButton closeButton = (ImageButton) findCachedView(R.id.btn_close);
                visibility = String.valueOf(s).length();
                boolean isEmpty;
                isEmpty = visibility == 0;
                if (isEmpty) {
                    visibility = gone;
                } else {
                    visibility = 0;
                    if (s != null) {
                        s.toString();
                    }
                }
                closeButton.setVisibility(visibility);
                // Every edit is published, including changes made by setText and the clear button;
                // the debounce collapses bursts into one value.
                SearchView.this.getMPublishProcessor().onNext(((AppCompatAutoCompleteTextView)SearchView.this.findCachedView(R.id.edt_search_email)).getText().toString());
            }

            public void afterTextChanged(Editable s) {

            }
        });

        ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email))
        .setOnEditorActionListener(new EditorActionListener(this));

        ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email))
                .setOnClickListener(new g_2(this,17));
        // Back and clear share this view's onClick, which tells them apart by id.
        ViewUtils.INSTANCE.setOnClickListeners(this, (View)((ImageButton)this.findCachedView(R.id.btn_back)), (View)((ImageButton)this.findCachedView(R.id.btn_close)));
        ((FirstConditionSearchView)this.findCachedView(R.id.first_condition_search_view)).setListener((FirstConditionSearchView.FirstConditionSearchListener)this);
        ((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).setListener((SecondConditionSearchView.SearchConditionListener)this);
    }

    @Override
    public void setupViews() {
        this.setMPublishProcessor(PublishProcessor.create());
        this.setCompositeDisposable(new CompositeDisposable());
        CompositeDisposable compositeDisposable = this.getCompositeDisposable();
        PublishProcessor<String> publishProcessor = this.getMPublishProcessor();
        // Typed text is debounced before it reaches the subscriber.
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Objects.requireNonNull(publishProcessor);
        // Keys at 0, 100 and 200 ms emit once, at 700 ms, with the last text. Values timed on the
        // computation scheduler are handed to the main thread before the subscriber runs.
        Disposable subscriber = publishProcessor
                .debounce(500L, unit, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.applovin.exoplayer2.e.b.c_2(this, 12));
        // Adding it to the container lets one dispose call end the subscription.
        compositeDisposable.add(subscriber);
        ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).requestFocus();
    }

    public final SearchViewListener getListener() {
        return this.listener;
    }

    public final void setListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public final PublishProcessor<String> getMPublishProcessor() {
        return this.publishProcessor;
    }

    public final void setMPublishProcessor(PublishProcessor<String> publishProcessor) {
        this.publishProcessor = publishProcessor;
    }

    public final CompositeDisposable getCompositeDisposable() {
        return this.compositeDisposable;
    }

    public final void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    /**
     * Places the cursor after the new text, so "inbox" puts the selection at 5. The text watcher
     * still fires and publishes the new text.
     */
    public final void setText(String text) {
        ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).setText((CharSequence)text);
        ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).setSelection(((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).getText().length());
    }

    public final String getSearchString() {
        return ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).getText().toString();
    }

    /**
     * Closes both lower panels and resets the arrow without notifying the listener, unlike
     * onMoreConditionToggled.
     */
    public final void collapseConditions() {
        ((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).setVisibility(View.GONE);
        ((RecentSearchView)this.findCachedView(R.id.recent_search_view)).setVisibility(View.GONE);
        this.setButtonMoreConditionRotation(0.0F);
    }

    @Override
    public void onClick(final View v) {
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        CharSequence text;
        // A null view leaves the id null and matches neither button.
        if (viewId == null || viewId != R.id.btn_back) {
            if (viewId != null && viewId == R.id.btn_close) {
                text = (CharSequence)((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).getText().toString();
                // Clearing an already empty field is skipped, so no reset is reported. Otherwise
                // the emptied field also hides the clear button through the text watcher.
                if (text.length() != 0) {
                    ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).setText((CharSequence)"");
                    SearchViewListener listener = this.listener;
                    if (listener != null) {
                        listener.onSearchTextReset("");
                    }
                }
            }

        } else {
            // Back is only reported; the view itself changes nothing.
            SearchViewListener listener = this.listener;
            if (listener != null) {
                listener.onBackClicked();
            }

        }
    }

    /**
     * Delegates to the tab row, which owns the arrow button.
     */
    private final void setButtonMoreConditionRotation(float rotation) {
        ((FirstConditionSearchView)this.findCachedView(R.id.first_condition_search_view))
                .setButtonMoreConditionRotation(rotation);
    }

    // Looks up a child view once and caches it by id; the cache may be needed before the constructor body has run.
    public final View findCachedView(int id) {
        // Views missing from the layout are not cached and are looked up again on the next call.
        LinkedHashMap viewCache = this.viewCache;
        if (viewCache == null) {
            viewCache = new LinkedHashMap();
            this.viewCache = viewCache;
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            }
        }
        return view;
    }

    /**
     * Toggles only the caret in the query field; focus and text stay unchanged.
     */
    public final void setCursorVisible(boolean cursorVisible) {
        ((AppCompatAutoCompleteTextView)this.findCachedView(R.id.edt_search_email)).setCursorVisible(cursorVisible);

    }

    /**
     * Recent-search item events go straight to the recent list, not through this view.
     */
    public final void setRecentSearchActionListener(RecentSearchAdapter.RecentSearchListener listener) {
        ((RecentSearchView)this.findCachedView(R.id.recent_search_view)).setListener(listener);
    }

    /**
     * Updates the tabs with notification off, so neither onConditionSelected nor onSearchByChanged
     * comes back from this call.
     */
    public final void setSearchBy(int condition) {

        ((FirstConditionSearchView)this.findCachedView(R.id.first_condition_search_view))
                .updateSelection(condition, false);
    }

    /**
     * Forwards the folder to the extra-conditions panel.
     */
    public final void setApiFolder(String apiFolder) {

        ((SecondConditionSearchView)this.findCachedView(R.id.second_condition_search_view)).setApiFolder(apiFolder);
    }
    /**
     * Callbacks for the host of the search bar. This view and its editor action listener call the
     * submit, filter, query, visibility, back, reset and search-by methods.
     */
    public interface SearchViewListener {
        void onSearchSubmitted(String query, boolean unread, boolean flagged);

        void onUnreadChanged(boolean unread);

        void onQueryChanged(String query);


        void onFlaggedChanged(boolean flagged);

        void onAttachmentChanged(boolean attachment);


        void onSearchDismissed();


        void onConditionsVisibilityChanged(boolean visible);

        void onBackClicked();


        void onSearchTextReset(String text);

        void onSearchOpened();

        void onSearchByChanged(int searchBy);
    }
}
