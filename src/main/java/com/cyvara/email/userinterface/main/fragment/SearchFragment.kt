/*
 * Runs mail search for the folder named by the shared view model's folderApiName: search-view
 * callbacks write filters, query, scope and the search folder into SearchViewModel, and a
 * submitted query starts a server search. That search runs EmailSearcher on an IO thread, retries
 * through RxRetryAfterReSigningIn and delivers on the main thread to a SearchEmailObserver built
 * with searchEmailListener. Recent searches are saved to and removed from RoomDbHelper, and the
 * recent-search list is updated in place. A dim view over the list is shown while the field or the
 * condition panels are open and hidden on dismiss, submit or pick.
 */
package com.cyvara.email.userinterface.main.fragment

import adapter.RecentSearchAdapter
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.mail.callback.ApiCallback
import com.applovin.exoplayer2.e.b.c_2
import com.cyvara.email.R
import com.cyvara.email.common.RxRetryAfterReSigningIn
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.entity.RecentSearch
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.model.MainModel
import com.cyvara.email.userinterface.compose.media.FragmentObserver
import com.cyvara.email.userinterface.customview.CustomRecyclerView
import com.cyvara.email.userinterface.main.MailFragment
import com.cyvara.email.userinterface.main.customview.search.RecentSearchView
import com.cyvara.email.userinterface.main.customview.search.SearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.schedulers.Schedulers
import app.mail.sync.EmailSearcher
import app.mail.sync.JavaMailApi
import app.mail.sync.MailSync
import app.mail.sync.SearchEmailObserver
import app.ui.support.NetworkUtils
import utils.ViewUtils
import viewmodel.SearchViewModel

class SearchFragment : MailFragment(), SearchView.SearchViewListener, RecentSearchAdapter.RecentSearchListener {

    /**
     * Assigned in setupListeners, so searchMails must not run before it or the lateinit read
     * throws.
     */
    lateinit var searchEmailListener: ApiCallback<List<Email>>

    /**
     * The viewModels delegate is lazy, so the factory runs on first access and throws there if the
     * shared folderApiName is still null.
     */
    private val viewModel: SearchViewModel by viewModels {
        SearchViewModel.Factory(requireActivity().application, sharedViewModel.folderApiName.value!!)
    }

    fun getViewModel2(): SearchViewModel {
        return viewModel
    }

    override fun getLayoutResource2(): Int = R.layout.fragment_search

    override fun setupListeners() {
        requireView().findViewById<SearchView>(R.id.search_email_view).setListener(this)
        requireView().findViewById<SearchView>(R.id.search_email_view).setRecentSearchActionListener(this)
        searchEmailListener = object : ApiCallback<List<Email>>() {
            override fun onSuccess(response: List<Email>) {
                // When the fragment is not visible, successful results skip saving contacts and
                // stopRefreshing.
                if (isVisible) {
                    MainModel.saveContactsFromEmails(sharedViewModel.folderApiName.value, response.toMutableList(), false)
                    stopRefreshing()
                }
            }

            override fun onFailure(s: String?) {
                super.onFailure(s)
                // Debug log message; the built text is not used
                val logArgs = arrayOf<Any?>("MailFragment getListMails onFailure", sharedViewModel.folderApiName.value, s)
                if (logArgs.isNotEmpty()) {
                    val sb = StringBuilder()
                    for (arg in logArgs) {
                        if (arg != null) {
                            sb.append(arg).append(" | ")
                        }
                    }
                    sb.toString()
                }
                // Failure stops the refresh indicator whether or not the fragment is visible.
                stopRefreshing()
            }
        }
        swipeRefreshLayout?.setOnRefreshListener(c_2(this, 14))
    }

    override fun setupView2() {
        super.setupView2()
        hideKeyboard()
        requireView().findViewById<View>(R.id.dim_view).setOnClickListener {
            onSearchDismissed()
            hideKeyboard()
        }
    }

    override fun setupAds() {
    }

    override fun updateLastSyncTime() {
        getViewModel2().searchResults.observe(this, FragmentObserver(this, 2))
        requireView().findViewById<SearchView>(R.id.search_email_view).setApiFolder(sharedViewModel.folderApiName.value)
    }

    override fun onSearchDismissed() {
        requireView().findViewById<View>(R.id.dim_view).visibility = View.GONE
    }

    fun searchMails(query: String?, read: Boolean, isFlagged: Boolean) {
        // A null or empty query only hides the keyboard; no network check, toast or search
        // follows.
        if (query.isNullOrEmpty()) {
            ViewUtils.hideKeyboard(requireActivity())
            return
        }

        // The offline check comes before the searching toast and showRefreshView, so offline
        // nothing starts refreshing.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(requireActivity(), getString(R.string.lbl_please_check_internet_connect), Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(requireActivity(), getString(R.string.searching_mail_from_server), Toast.LENGTH_SHORT).show()
        showRefreshView()
        val folderName = getViewModel2().searchFolder.value
        val account = AccountManager.currentAccount
        JavaMailApi.getInstance().also {
            // MailSync.reset() is called before each server search, as onSearchTextReset also
            // does.
            MailSync.reset()
            // subscribe returns at once because the search runs on Schedulers.io(), so the
            // keyboard and dim view are hidden without waiting for results.
            ObservableCreate(EmailSearcher(it, folderName, query, read, isFlagged, account))
                .subscribeOn(Schedulers.io())
                .retryWhen(RxRetryAfterReSigningIn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchEmailObserver(it, searchEmailListener))
        }
        ViewUtils.hideKeyboard(requireActivity())
        requireView().findViewById<View>(R.id.dim_view).visibility = View.GONE
    }

    fun hideKeyboard() {
        // The cast is nullable and view may already be gone, so both lookups use safe calls and a
        // missing window token is passed as null.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onUnreadChanged(unread: Boolean) {
        getViewModel2().filterUnread.value = unread
    }

    override fun onQueryChanged(query: String) {
        getViewModel2().searchFolder.value = query
    }

    override fun onSearchSubmitted(query: String?, unread: Boolean, attachment: Boolean) {
        searchMails(query, unread, attachment)
    }

    override fun onFlaggedChanged(flagged: Boolean) {
        getViewModel2().filterFlagged.value = flagged
    }

    override fun onAttachmentChanged(attachment: Boolean) {
        getViewModel2().filterAttachments.value = attachment
    }

    override fun onConditionsVisibilityChanged(visible: Boolean) {
        // Uses view?. rather than requireView(), so a callback arriving without a view does
        // nothing instead of throwing.
        view?.findViewById<View>(R.id.dim_view)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override val folderName: String
        // searchFolder must be set before this is read, or !! throws.
        get() = getViewModel2().searchFolder.value!!

    override val folderType: Int
        get() = AccountManager.getFolderType(getViewModel2().searchFolder.value)

    override fun onBackClicked() {
        ViewUtils.hideKeyboard(requireActivity())
        requireActivity().onBackPressed()
    }

    override fun onSearchTextReset(text: String?) {
        // Returns early when not attached, since requireView() below would throw.
        if (!isAdded) return
        // Only non-empty text shows the message and is saved as a recent search; empty or null
        // text still resets MailSync and is written to searchQuery.
        if (!text.isNullOrEmpty()) {
            showMessage("searchMail")
            RoomDbHelper.getInstance().saveRecentSearch(text)
        }
        requireView().findViewById<CustomRecyclerView>(R.id.recycler_view).setEmptyText(getString(R.string.lbl_no_results_match_your_search))
        MailSync.reset()
        getViewModel2().searchQuery.value = text
    }

    // A tap on the search field dims the list behind it, as the condition panels do.
    override fun onSearchOpened() {
        view?.findViewById<View>(R.id.dim_view)?.visibility = View.VISIBLE
    }

    override fun onSearchClicked(item: RecentSearch) {
        // Picking a recent search fills the field, sets the query, collapses conditions, hides the
        // dim view and saves the string again.
        requireView().findViewById<SearchView>(R.id.search_email_view).also {
            it.setText(item.searchString)
            getViewModel2().searchQuery.value = item.searchString
            it.collapseConditions()
            requireView().findViewById<View>(R.id.dim_view).visibility = View.GONE
            RoomDbHelper.getInstance().saveRecentSearch(item.searchString)
        }
    }

    override fun onSearchDeleted(search: RecentSearch) {
        RoomDbHelper.getInstance().deleteRecentSearch(search)
        requireView().findViewById<SearchView>(R.id.search_email_view).findViewById<RecentSearchView>(R.id.recent_search_view).also {
            // currentList is copied into a mutable list before removal, and submitList then
            // applies the shorter list to the adapter.
            val list = it.adapter.currentList.toMutableList()
            // remove drops only the first element equal to search.
            list.remove(search)
            it.adapter.submitList(list)
            // When the last entry goes, the recent-search list switches to its EMPTY state.
            if (list.size <= 0)
                it.findViewById<CustomRecyclerView>(R.id.ct_recent_search).setState(CustomRecyclerView.State.EMPTY)
        }
    }

    override fun onSearchByChanged(searchBy: Int) {
        getViewModel2().searchScope.value = searchBy
    }

    /**
     * Shows the local search results in place of the list; an empty result shows the empty text.
     */
    fun showSearchResults(emails: List<Email>) {
        updateEmails(emails)
        requireView().findViewById<CustomRecyclerView>(R.id.recycler_view).refresh()
    }

    override fun showLoadingState() {
        // The loading state reuses the EMPTY state of the result list.
        requireView().findViewById<CustomRecyclerView>(R.id.recycler_view).setState(CustomRecyclerView.State.EMPTY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empty, so a refresh of the base class loads nothing here; server loads start only from
     * searchMails.
     */
    override fun loadEmailsFromServer() {}

    companion object {
        const val INITIAL_STATE = 0
    }
}
