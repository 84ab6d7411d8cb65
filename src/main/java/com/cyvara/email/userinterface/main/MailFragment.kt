/*
 * Shows one mail folder as a scrolling list and keeps it in step with the server. setupView builds
 * the adapter and listeners, then refreshData calls loadEmailsFromServer, which asks loadEmails
 * for a stream chosen by the shared filter type and subscribes the observer from
 * createSyncObserver. That observer stores fetched mail through MainModel rather than writing to
 * the adapter; the list is filled by updateEmails and the database-backed view model observed in
 * updateLastSyncTime. The loading flag, the selectedEmails map and compositeDisposable are shared
 * by syncing, paging and multi-select. While any mail is selected, incoming lists are ignored, and
 * clearing compositeDisposable cancels a running sync.
 */
package com.cyvara.email.userinterface.main

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.base.loadlib.appstart.important.InterstitialAdsManager
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.common.ActionWithMailHelper
import com.cyvara.email.common.BaseApplication
import com.cyvara.email.common.EndlessRecyclerViewScrollListener
import com.cyvara.email.common.RxRetryAfterReSigningIn
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.preference.EmailPreferences
import com.cyvara.email.data.model.MainModel
import com.cyvara.email.services.EmailService
import com.cyvara.email.userinterface.base.BaseFragment
import com.cyvara.email.userinterface.compose.reply.ForwardActivity
import com.cyvara.email.userinterface.compose.reply.ReplyActivity
import com.cyvara.email.userinterface.customview.CustomRecyclerView
import com.cyvara.email.userinterface.customview.HorizontalRefreshLayout
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity
import com.cyvara.email.userinterface.detail.DetailObserver
import com.cyvara.email.userinterface.main.customview.ActionModeCallbackAdapter
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.dialog.EmailDialogs
import adapter.EmailDiffCallback
import adapter.EmailListAdapter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.mail.sync.ConnectionConsumer
import app.mail.sync.FlaggedEmailsFetcher
import app.mail.sync.JavaMailApi
import app.mail.sync.LatestEmailsFetcher
import app.mail.sync.MailSync
import app.ui.support.EmailUtils
import app.ui.support.EmptyObserver
import app.ui.support.NetworkUtils
import email.viewmodel.AccountsViewModel
import email.viewmodel.FolderEmailsViewModel

/**
 * Open so subclasses can replace folderName, folderType, createAdapter, setupAds, refreshData and
 * the other open hooks, while the final listener methods keep selection and action handling fixed.
 */
open class MailFragment : BaseFragment(), EmailListAdapter.EmailActionListener, ActionEventListener,
    ActionModeCallbackAdapter.ActionModeListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Selected mails keyed by emailId, so selecting the same id twice keeps one entry; while it is
     * non-empty, onNext and updateEmails leave the list untouched.
     */
    private val selectedEmails = hashMapOf<String, Email>()
    /**
     * Holds the sync subscription added in onSubscribe; clearing it on mail click, action-mode
     * prepare or detail opening cancels any sync still in progress.
     */
    val compositeDisposable by lazy { CompositeDisposable() }
    val sharedViewModel: AccountsViewModel by activityViewModels()
    /**
     * The factory reads folderName, folderType and filterType once, when the view model is first
     * created for this fragment; later changes to them do not reach this instance.
     */
    private val mailListViewModel: FolderEmailsViewModel by viewModels {
        FolderEmailsViewModel.FolderEmailsViewModelFactory(
            requireActivity().application,
            folderName,
            folderType,
            sharedViewModel.filterType
        )
    }
    /**
     * True from the start of loadEmailsFromServer until onNext, onError or doFinally; it blocks
     * paging and keeps updateEmails from showing an empty list mid-sync. JvmField exposes it as a
     * plain field to Java callers.
     */
    @JvmField
    var loading = false
    /**
     * A single instance, so the repeated observe calls in updateLastSyncTime reuse the same
     * observer.
     */
    private val emailsObserver = DetailObserver(this, 1)
    /**
     * Set in setupView; while null, onMailClicked opens the detail screen without an ad.
     */
    private var interstitialAdsManager: InterstitialAdsManager? = null
    lateinit var mAdapter: EmailListAdapter
    /**
     * Built on first access in setupListeners; the cast needs the LinearLayoutManager set in
     * setupView2, so setupView2 must run first.
     */
    private val endlessScrollListener: EndlessRecyclerViewScrollListener by lazy {
        object : EndlessRecyclerViewScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // Paging runs only in the unfiltered mode, never alongside a running sync, and not
                // for lists shorter than 12 items.
                if (sharedViewModel.filterType != 0) return
                if (loading) return
                if (totalItemsCount < 12) return

                // Marks the last row as a loading footer until hideLoading runs in either
                // callback.
                mAdapter.isLoading = true
                mAdapter.notifyItemChanged(mAdapter.emails.size - 1)
                // Emails are loaded in pages of 15
                val curPageSize = 15
                // Rounds down to a whole page: 30 items give offset 30 and request 30 to 45; 37
                // items give 37 - 7 = 30, so the same page is requested again.
                val startOffSet =
                    totalItemsCount - totalItemsCount % curPageSize
                JavaMailApi.getInstance().getEmailsFromServer(
                    folderName,
                    startOffSet,
                    startOffSet + curPageSize,
                    AccountManager.currentAccount
                ).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe({
                    // The page is stored with the folder's mails; the list follows the database.
                    mAdapter.hideLoading()
                    // Passes false, as the filtered sync does, while the first-page sync in onNext
                    // passes true.
                    MainModel.saveContactsFromEmails(folderName, it.toMutableList(), false)
                }, {
                    // On failure only the footer is removed; nothing is stored.
                    mAdapter.hideLoading()
                })
            }

            override fun onScrolledForButton(dx: Int, dy: Int) {
                // The compose button shrinks while scrolling down (dy > 0) and extends on upward
                // or zero movement.
                val button = baseActivity!!.findViewById<ExtendedFloatingActionButton>(R.id.iv_compose)
                if (dy > 0)
                    button.shrink()
                else
                    button.extend()
            }
        }
    }

    /**
     * Read from the shared view model on every access; the !! throws if folderApiName holds no
     * value yet.
     */
    open val folderName: String
        get() = sharedViewModel.folderApiName.value!!

    open val folderType: Int
        get() = sharedViewModel.folderType

    // Modes: 0 all, 1 unread, 2 flagged, 3 with attachments
    fun loadEmails(): Observable<List<Email>>? {
        // Folder and account are captured now, so a stream built here keeps them even if the
        // shared values change before it runs.
        val folder = folderName
        val account = AccountManager.currentAccount
        when (sharedViewModel.filterType) {
            0 -> {
                // Unfiltered mode checks the store connection, then fetches the first page, items
                // 0 to 15.
                return JavaMailApi.getInstance().checkStoreConnectedObservable().flatMap {
                    JavaMailApi.getInstance().getEmailsFromServer(folder, 0, 15, account)
                }
            }

            // Flagged mode resets MailSync before building the stream; retryWhen sits before
            // observeOn, so retries resubscribe on the io scheduler.
            2 -> {
                val api = JavaMailApi.getInstance()
                MailSync.reset()
                return Observable.create(FlaggedEmailsFetcher(api, folder, account))
                    .doOnSubscribe(ConnectionConsumer(api, 0))
                    .subscribeOn(Schedulers.io())
                    .retryWhen(RxRetryAfterReSigningIn())
                    .observeOn(AndroidSchedulers.mainThread())
            }

            // Unread and attachment modes share one fetcher; the actual filtering happens in
            // onNext. The 60-second timeout raises a TimeoutException, which onError reports if it
            // reaches the observer.
            1, 3 ->  {
                val api = JavaMailApi.getInstance()
                return Observable.create(LatestEmailsFetcher(api, folder, account))
                    .doOnSubscribe(ConnectionConsumer(api, 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(60, TimeUnit.SECONDS)
                    .retryWhen(RxRetryAfterReSigningIn())
            }
        }
        // Any other filter value gives null, and loadEmailsFromServer then returns without
        // subscribing.
        return null
    }

    override fun getLayoutResource2(): Int {
        return R.layout.fragment_list_mail
    }

    open fun setupAds() {
    }

    /**
     * Hides and stops the horizontal refresh bar; does nothing once the view is gone.
     */
    fun hideRefreshView() {
        view?.findViewById<HorizontalRefreshLayout>(R.id.horizontal_refresh_view)
            .takeIf { it != null }?.let {
                it.visibility = View.GONE
            }
        view?.findViewById<HorizontalRefreshLayout>(R.id.horizontal_refresh_view)
            .takeIf { it != null }?.let {
                it.setRefreshing(false)
            }
    }

    /**
     * Stops both indicators, the swipe spinner and the horizontal bar.
     */
    fun stopRefreshing() {
        swipeRefreshLayout?.setRefreshing(false)
        hideRefreshView()
    }

    /**
     * Offline, only a toast is shown and indicators are stopped; no request is made.
     */
    open fun refreshData() {
        if (!NetworkUtils.isConnected()) {
            baseActivity!!.showToastRes(R.string.lbl_please_check_internet_connect)
            stopRefreshing()
            return
        }
        this.loadEmailsFromServer()
    }

    open fun setupListeners() {
        recyclerView.recyclerView.addOnScrollListener(endlessScrollListener)

        // A swipe starts a sync and hides the horizontal bar after 2000 ms whatever the sync's
        // state; the coroutine runs in the fragment's lifecycle scope, not the view's.
        swipeRefreshLayout?.setOnRefreshListener {
            refreshData()
            lifecycleScope.launch {
                delay(2000)
                hideRefreshView()
            }
        }
    }

    open fun createAdapter() : EmailListAdapter{
        return EmailListAdapter()
    }

    /**
     * Looked up on each access and null when the fragment has no view.
     */
    val swipeRefreshLayout : SwipeRefreshLayout?
        get() = view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)

    /**
     * Looked up on each access; the !! throws when the view is null, so callers must run while the
     * view exists.
     */
    val recyclerView: CustomRecyclerView
        get() = view!!.findViewById(R.id.recycler_view)

    /**
     * The loading state stays until recyclerView.refresh is called after a sync or list update.
     */
    open fun showLoadingState() {
        recyclerView.setState(CustomRecyclerView.State.LOADING)
    }

    open fun setupView2() {
        // mAdapter is lateinit, so every callback that touches it depends on this running first.
        mAdapter = createAdapter()
        mAdapter.listener = this

        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        showLoadingState()

        swipeRefreshLayout?.setColorSchemeResources(
            R.color.blue,
            R.color.purple,
            R.color.green,
            R.color.orange
        )
        val refreshView = view!!.findViewById<HorizontalRefreshLayout>(R.id.horizontal_refresh_view)
        val resources = refreshView.resources
        val progressDrawable = refreshView.progressDrawable
        progressDrawable.color1 = resources.getColor(android.R.color.holo_blue_bright)
        progressDrawable.color2 = resources.getColor(android.R.color.holo_green_light)
        progressDrawable.color3 = resources.getColor(android.R.color.holo_orange_light)
        progressDrawable.color4 = resources.getColor(android.R.color.holo_red_light)
    }

    /**
     * True while multi-select holds at least one mail.
     */
    fun hasSelectedEmails(): Boolean {
        return !selectedEmails.isEmpty()
    }

    /**
     * Passes a snapshot list of the selected mails; the listener ends multi-select before the
     * helper performs the action.
     */
    fun performActionOnSelectedEmails(event: ActionEvent?) {
        showMessage("actionWithMail")
        hideRefreshView()
        ActionWithMailHelper.onAction(
            context,
            childFragmentManager,
            recyclerView,
            event,
            ArrayList(selectedEmails.values),
            object : ActionWithMailHelper.ActionWithMailListener() {
                override fun onPrepareToPerformAction(selectedEmails: List<Email>) {
                    (baseActivity!! as MainActivity).exitMultiSelect()
                }
            }
        )
    }

    /**
     * The position indexes mAdapter.emails; a bad index is caught and recorded. MORE stores the
     * mail in the shared view model so onEvent, called back from the dialog with this as listener,
     * acts on that mail.
     */
    final override fun onActionClicked(action: ActionEvent, position: Int) {
        showMessage("actionWithMail")
        hideRefreshView()
        try {
            val email = mAdapter.emails[position]
            if (action == ActionEvent.MORE) {
                sharedViewModel.selectedEmail = email
                EmailDialogs.showEmailActionDialog(requireContext(), email, this)
            } else {
                ActionWithMailHelper.onAction(
                    context,
                    childFragmentManager,
                    recyclerView,
                    action,
                    listOf(email),
                    NoOpActionListener()
                )
            }
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Used for single-row actions, where there is no multi-select to leave.
     */
    class NoOpActionListener : ActionWithMailHelper.ActionWithMailListener() {
        override fun onPrepareToPerformAction(selectedEmails: List<Email>) {
        }
    }

    /**
     * Clearing first cancels any running sync; after a 300 ms delay the current adapter list is
     * captured and passed to the detail screen.
     */
    override fun onMailClicked(position: Int) {
        compositeDisposable.clear()

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            delay(300)
            val emails = mAdapter.emails
            showMessage("showDetailMail")
            mAdapter.closeOpenItem()
            mAdapter.resetItemStates()
            val activity = baseActivity!!
            if (activity is MainActivity) {
                activity.exitMultiSelect()
            }
            // With an ads manager, the detail screen opens only after the ad closes; otherwise it
            // opens at once.
            interstitialAdsManager?.let {
                it.showAdsDetail(activity)
                it.setOnAdsClose {
                    openDetailActivity(
                        emails,
                        position
                    )
                }
            } ?: openDetailActivity(
                emails,
                position
            )
        }
    }

    /**
     * Passes the ids of the whole list plus the tapped position and folder, so the detail screen
     * can page through them; after starting it, subscriptions are cleared again and indicators
     * stopped. Exceptions are recorded, not thrown.
     */
    fun openDetailActivity(emails: List<Email>, position: Int) = lifecycleScope.launch(Dispatchers.Main) {
        try {
            val activity = baseActivity!!
            val intent = Intent(activity, DetailMailContainerActivity::class.java)
            intent.putExtra(
                "BUNDLE_KEY_LIST_EMAIL_IDS_TO_SHOW_DETAIL",
                EmailUtils.getEmailIds(emails)
            )
            intent.putExtra("BUNDLE_KEY_POSITION_OF_EMAIL_TO_SHOW_DETAIL", position)
            intent.putExtra("BUNDLE_KEY_FOLDER_API_NAME", this@MailFragment.folderName)
            intent.putExtra("BUNDLE_KEY_FOLDER_TYPE", this@MailFragment.folderType)
            activity.startActivity(intent)
            compositeDisposable.clear()
            stopRefreshing()
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * REPLY and FORWARD pass the id of sharedViewModel.selectedEmail, set by the MORE path in
     * onActionClicked; other events run the generic helper on that mail.
     */
    final override fun onEvent(actionEvent: ActionEvent) {
        showMessage("actionWithMail")
        when (actionEvent) {
            ActionEvent.REPLY -> {
                val activity = requireActivity()
                val intent = Intent(activity, ReplyActivity::class.java)
                intent.putExtra("BUNDLE_KEY_EMAIL_ID", sharedViewModel.selectedEmail?.emailId)
                intent.putExtra("BUNDLE_KEY_FOLDER_NAME", sharedViewModel.folderApiName.value)
                activity.startActivity(intent)
            }

            ActionEvent.FORWARD -> {
                val activity = requireActivity()
                val intent = Intent(activity, ForwardActivity::class.java)
                intent.putExtra("BUNDLE_KEY_EMAIL_ID", sharedViewModel.selectedEmail?.emailId)
                intent.putExtra("BUNDLE_KEY_FOLDER_NAME", sharedViewModel.folderApiName.value)
                activity.startActivity(intent)
            }

            else -> {
                hideRefreshView()
                ActionWithMailHelper.onAction(
                    requireContext(),
                    childFragmentManager,
                    recyclerView,
                    actionEvent,
                    arrayOf(sharedViewModel.selectedEmail).toList(),
                    object : ActionWithMailHelper.ActionWithMailListener() {
                        override fun onPrepareToPerformAction(selectedEmails: List<Email>) {
                            (baseActivity!! as MainActivity).exitMultiSelect()
                        }
                    }
                )
            }
        }
    }

    /**
     * Toggles one mail: the first selection starts multi-select, later ones redraw just that row,
     * and the action-mode title shows the count, e.g. "3". Removing the last selected mail exits
     * multi-select.
     */
    final override fun onItemSelected(position: Int) {
        val mainActivity = activity as MainActivity
        try {
            val email = mAdapter.emails[position]

            if (!email.isSelected) {
                email.isSelected = true
                val emailServerId = email.emailId
                selectedEmails[emailServerId] = email
                if (selectedEmails.size == 1) {
                    mainActivity.startMultiSelect(email, this)
                } else {
                    mAdapter.notifyItemChanged(position)
                }
                mainActivity.actionMode?.setTitle(selectedEmails.size.toString())
                mAdapter.closeOpenItem()
            } else {
                email.isSelected = false
                selectedEmails.remove(email.emailId)
                if (selectedEmails.isEmpty()) {
                    mainActivity.exitMultiSelect()
                } else {
                    mAdapter.notifyItemChanged(position)
                    mainActivity.actionMode?.setTitle(selectedEmails.size.toString())
                }
            }
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Clears the isSelected flag on each selected mail before emptying the map, so redrawn rows
     * lose their highlight; drag is re-enabled and the multi-select bar hidden.
     */
    final override fun onActionModeDestroy() {
        for (entry in selectedEmails.entries) {
            entry.value.isSelected = false
        }
        selectedEmails.clear()
        mAdapter.dragEnabled = true
        mAdapter.notifyDataSetChanged()
        (baseActivity!! as MainActivity).actionMode = null
        (baseActivity!! as MainActivity).findViewById<LinearLayout>(R.id.ll_item_option_multi_selected)?.visibility = View.GONE
    }

    /**
     * If a sync is running, a connection check is subscribed and indicators stopped; clearing the
     * disposables then cancels the sync, and drag and the loading footer are turned off for
     * selection mode.
     */
    final override fun onActionModePrepare() {
        if (loading) {
            JavaMailApi.getInstance().checkStoreConnectedObservable().subscribe(
                EmptyObserver()
            )
            stopRefreshing()
        }
        compositeDisposable.clear()
        mAdapter.closeOpenItem()
        mAdapter.dragEnabled = false
        mAdapter.isLoading = false
        mAdapter.notifyDataSetChanged()

    }

    /**
     * Final so the order stays fixed: ads manager, setupAds, adapter and view in setupView2,
     * listeners, first sync, then last-sync text and list observation.
     */
    final override fun setupView() {
        interstitialAdsManager = InterstitialAdsManager(requireActivity(),
            "YOUR_INTERSTITIAL_AD_UNIT_ID")

        setupAds()
        setupView2()
        setupListeners()
        refreshData()
        updateLastSyncTime()
    }

    /**
     * needsSignIn is cleared before signing in, so a sign-in is tried once per flag even if it
     * fails; doFinally resets loading on completion, error or disposal.
     */
    open fun loadEmailsFromServer() {
        showRefreshView()
        loading = true
        var loadType: Observable<List<Email>>?
        if (sharedViewModel.needsSignIn) {
            sharedViewModel.needsSignIn = false
            loadType = AccountManager.signInWithCurrentAccountObservable
                .flatMap { loadEmails() }
        } else
            loadType = loadEmails()

        if (loadType == null) return
        loadType.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading = false }
            .subscribe(createSyncObserver())
    }

    /**
     * Posts the "checking" notification each time a sync observer is built, that is, at each sync
     * start.
     */
    fun createSyncObserver(): Observer<List<Email>> {
        EmailService.showNotification(
            requireContext(),
            getString(R.string.lbl_checking_new_email)
        )
        val observer = object : Observer<List<Email>> {
            override fun onComplete() {
                // The fragment may be detached by the time the stream completes; then nothing is
                // touched.
                if (!isAdded) return
                stopRefreshing()
                recyclerView.refresh()
                EmailPreferences.INSTANCE.setLastSyncTime(
                    AccountManager.currentAccountEmail + folderName.replace("/", "").replace(" ", ""),
                    System.currentTimeMillis()
                )
                updateLastSyncTime()
                EmailService.showNotification(
                    context,
                    getString(R.string.lbl_sync_data_done)
                )

            }

            override fun onSubscribe(d: Disposable) {
                // Adding the subscription lets compositeDisposable.clear cancel this sync.
                compositeDisposable.add(d)
            }

            // Results are dropped while mails are selected. Filtered modes filter on the client,
            // keep the first 50 matches (60 unread become 50) and stop the indicators after 200
            // ms.
            override fun onNext(emailList: List<Email>) {
                loading = false
                if (hasSelectedEmails()) {
                    return
                }

                if (sharedViewModel.filterType == 0) {
                    stopRefreshing()
                    MainModel.saveContactsFromEmails(folderName, emailList.toMutableList(), true)
                } else {
                    var filterList = when (sharedViewModel.filterType) {
                        0 -> emailList.toList()
                        1 -> emailList.filter { it.isUnRead }
                        2 -> emailList.filter { it.isFlagged }
                        3 -> emailList.filter { it.isContainAttachment }
                        else -> emptyList()
                    }
                    // Keep at most the first 50 matching emails
                    filterList =
                        if (filterList.size > 50) filterList.subList(
                            0,
                            50
                        ) else filterList
                    MainModel.saveContactsFromEmails(folderName, filterList.toMutableList(), false)
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(200)
                        stopRefreshing()
                    }
                }
            }

            // The timeout message is sent before the isAdded check, so it is recorded even when
            // detached.
            override fun onError(e: Throwable) {
                if (e is TimeoutException) {
                    showMessage("syncInboxTimeOut")
                }
                if (!isAdded) return
                loading = false
                baseActivity!!.showToastRes(R.string.please_try_again)
                stopRefreshing()

                recyclerView.refresh()
            }

        }
        return observer
    }

    /**
     * Skips while selecting, on null, and on an empty list during a sync so the list is not
     * blanked mid-load. Mails with an empty snippet go to MailSync.
     */
    fun updateEmails(emails : List<Email>?) {
        if (hasSelectedEmails()) {
            return
        }

        if (emails == null) return

        if (emails.isEmpty() && loading) return

        MailSync.getInstance(folderName).syncEmails(emails.filter { it.snippet.isEmpty() })
        // With equal, non-empty sizes, e.g. 15 and 15, the diff against the old adapter list
        // animates changes; a size change such as 15 to 30 redraws everything. The diff is
        // computed before the adapter list is replaced.
        if (!emails.isEmpty() && mAdapter.emails.size == emails.size) {
            val diffResult = DiffUtil.calculateDiff(
                EmailDiffCallback(
                    mAdapter.emails,
                    emails
                )
            )
            mAdapter.emails = EmailUtils.copyEmails(emails)
            diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(mAdapter))
        } else {
            mAdapter.emails = EmailUtils.copyEmails(emails)
            mAdapter.notifyDataSetChanged()
        }
        // Resetting lets paging start again from the new list's length.
        endlessScrollListener.resetState()
        // Shows the list, or the empty text when the folder has no mails.
        recyclerView.refresh()
    }

    /**
     * Shows the horizontal bar and starts its animation; does nothing once the view is gone.
     */
    fun showRefreshView() {
        view?.findViewById<HorizontalRefreshLayout?>(R.id.horizontal_refresh_view)
            .takeIf { it != null }?.let {
                it.visibility = View.VISIBLE
            }
        view?.findViewById<HorizontalRefreshLayout?>(R.id.horizontal_refresh_view)
            .takeIf { it != null }?.let {
                it.setRefreshing(true)
            }
    }

    open fun updateLastSyncTime(){
        // The folder's mails from the database fill the list. Observing again with the same
        // observer does nothing.
        mailListViewModel.emails?.observe(viewLifecycleOwner, emailsObserver)

        // Uses the same key as onComplete; 0 means never synced and gives an empty string.
        val lastSyncTime = EmailPreferences.INSTANCE.getLastSyncTime(
            AccountManager.currentAccountEmail + folderName.replace("/", "").replace(" ", "")
        )
        // Sets the LiveData value directly, so this must run on the main thread.
        sharedViewModel.lastSyncTimeLiveData.value = if (lastSyncTime > 0L){
                requireActivity().resources.getString(R.string.last_sync_prefix) + " " +
                        EmailUtils.formatTimestamp(BaseApplication.getInstance(), lastSyncTime)
            } else {
                ""
            }
    }

}
