/*
 * Routes three callback interfaces through one class whose kind field picks the work. accept
 * passes typed search text to a SearchView's listener. apply either builds an email stream for a
 * MailFragment or runs a filtered email search for a SearchViewModel. onRefresh handles a
 * SearchFragment's pull-to-refresh. Each branch casts target to the type it expects, so the kind
 * and target given to the constructor must match, or the call fails with ClassCastException.
 */
package com.applovin.exoplayer2.e.b;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.exoplayer2.a0_2;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.customview.search.SearchView;
import com.cyvara.email.userinterface.main.customview.search.SecondConditionSearchView;
import com.cyvara.email.userinterface.main.fragment.SearchFragment;

import app.ui.support.EmailUtils;
import app.ui.support.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import viewmodel.SearchViewModel;

/**
 * Shared callback implementation: each instance forwards to the object it was created for,
 * choosing the behaviour by its kind.
 */
public final class c_2 implements Consumer, Function, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Only apply switches on kind, and only 13 and 15 do work there; every other value makes apply
     * return null. accept runs its single default branch for any kind, and onRefresh ignores kind.
     */
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public c_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object item) {
        switch (kind) {
            default: {
                SearchView searchView = (SearchView) target;
                String text = (String) item;
                int ignoredCondition = SearchView.INITIAL_CONDITION;
                Intrinsics.checkNotNullParameter(searchView, "this$0");
                // Joins the non-null parts of the debug text with " | "
                Object[] parts = new Object[2];
                // For the text "abc" the builder ends as "SearchView accept | abc | ", with a
                // trailing separator. Its string goes only to the null check below.
                int index = 0;
                parts[0] = "SearchView accept";
                // A null item throws here, before the listener is reached.
                Intrinsics.checkNotNull(text);
                parts[1] = text;
                StringBuilder builder = new StringBuilder();
                for (; index < 2; index++) {
                    Object part = parts[index];
                    if (part != null) {
                        builder.append(part);
                        builder.append(" | ");
                    }
                }
                Intrinsics.checkNotNullExpressionValue(builder.toString(), "sb.toString()");
                SearchView.SearchViewListener listener = searchView.listener;
                // With no listener set, the text is dropped silently.
                if (listener != null) {
                    listener.onSearchTextReset(text);
                }
                return;
            }
        }
    }

    @Override
    public final Object apply(Object item) {
        switch (kind) {
            case 13: {
                MailFragment fragment = (MailFragment) target;
                Boolean enabled = (Boolean) item;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null Boolean throws here, so apply never unboxes null below.
                Intrinsics.checkNotNullParameter(enabled, "it");
                Observable observable;
                // When disabled, the fragment does not load emails and returns an
                // ObservableCreate over a0_2.EMPTY_LIST_SOURCE instead.
                if (enabled) {
                    observable = fragment.loadEmails();
                } else {
                    a0_2 source = a0_2.EMPTY_LIST_SOURCE;
                    observable = new ObservableCreate<>(source);
                }
                return observable;
            }
            case 15: {
                SearchViewModel viewModel = (SearchViewModel) target;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                // Stays null and is returned as null when any of the six LiveData fields, or any
                // of their current values, is missing.
                LiveData<List<Email>> data = null;
                Account currentAccount = AccountManager.INSTANCE.getCurrentAccount();
                // Both checks are needed: the first guards the LiveData objects, the second their
                // current values. Together they make the later unboxing of the three Boolean
                // filters safe from null.
                if (EmailUtils.allNotNull(viewModel.searchFolder, viewModel.searchScope, viewModel.filterUnread,
                        viewModel.searchQuery, viewModel.filterFlagged, viewModel.filterAttachments)
                        && EmailUtils.allNotNull(viewModel.searchFolder.getValue(), viewModel.searchScope.getValue(),
                        viewModel.filterUnread.getValue(), viewModel.searchQuery.getValue(),
                        viewModel.filterFlagged.getValue(), viewModel.filterAttachments.getValue())) {
                    Integer scope = viewModel.searchScope.getValue();
                    // Scope 4 searches like scope 0, which covers all three fields
                    if (scope != null && scope.intValue() == 4) {
                        scope = 0;
                    }
                    // Worked cases: scope 2 gives matchFirst false, matchSecond true and
                    // matchThird false. Scope 0 or 4 sets all three. A scope outside 0 to 4, such
                    // as 5, leaves all three false, so the query matches no field.
                    boolean matchFirst = scope != null && scope.intValue() == 0
                            || scope != null && scope.intValue() == 1;
                    boolean matchSecond = scope != null && scope.intValue() == 0
                            || scope != null && scope.intValue() == 2;
                    boolean matchThird = scope != null && scope.intValue() == 0
                            || scope != null && scope.intValue() == 3;
                    // The current account is taken from AccountManager, so the search always runs
                    // against whichever account is active when apply is called.
                    RoomDbHelper instance = RoomDbHelper.getInstance();
                    String accountEmail = currentAccount.getAccountEmail();
                    String query = viewModel.searchQuery.getValue();
                    String folder = viewModel.searchFolder.getValue();
                    Object unreadValue = viewModel.filterUnread.getValue();
                    Intrinsics.checkNotNull(unreadValue);
                    boolean unread = (Boolean) unreadValue;
                    Object flaggedValue = viewModel.filterFlagged.getValue();
                    Intrinsics.checkNotNull(flaggedValue);
                    boolean flagged = (Boolean) flaggedValue;
                    Object attachmentsValue = viewModel.filterAttachments.getValue();
                    Intrinsics.checkNotNull(attachmentsValue);
                    // The query, folder and three filter flags are passed in this order, followed
                    // by two -1 arguments that are passed through unchanged.
                    data = instance.searchEmails(accountEmail, folder, query, matchFirst, matchSecond, matchThird,
                            unread, flagged, (Boolean) attachmentsValue, -1, -1);
                }
                return data;
            }
            default:
                return null;
        }
    }

    @Override
    public final void onRefresh() {
        // The cast holds for any kind, so onRefresh must only be registered on an instance whose
        // target is a SearchFragment.
        SearchFragment fragment = (SearchFragment) target;
        int ignoredState = SearchFragment.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The refresh spinner is stopped before deciding whether to search.
        SwipeRefreshLayout layout = fragment.getSwipeRefreshLayout();
        if (layout != null) {
            layout.setRefreshing(false);
        }
        // Offline, the user sees a short toast and no search is started, so the previous results
        // stay on screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            Toast.makeText(activity,
                    com.cyvara.email.R.string.lbl_please_check_internet_connect, Toast.LENGTH_SHORT).show();
        } else {
            // Re-runs the search with the current search string and the selected states of the
            // unread and flagged toggles, passed in that order. The search view is looked up again
            // for each argument.
            fragment.searchMails(((SearchView) fragment.findViewCached(com.cyvara.email.R.id.search_email_view)).getSearchString(),
                    ((SecondConditionSearchView) ((SearchView) fragment.findViewCached(com.cyvara.email.R.id.search_email_view))
                    .findCachedView(com.cyvara.email.R.id.second_condition_search_view)).getTvSearchUnread().isSelected(),
                    ((SecondConditionSearchView) ((SearchView) fragment.findViewCached(com.cyvara.email.R.id.search_email_view))
                    .findCachedView(com.cyvara.email.R.id.second_condition_search_view)).getTvSearchFlagged().isSelected());
        }
    }
}
