package search

import app.mail.callback.ApiCallback
import app.mail.sync.EmailSearcher
import app.mail.sync.JavaMailApi
import app.mail.sync.MailSync
import app.mail.sync.SearchEmailObserver
import com.cyvara.email.common.RxRetryAfterReSigningIn
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.model.MainModel
import com.cyvara.email.userinterface.main.MailFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.observable.ObservableCreate
import io.reactivex.schedulers.Schedulers

/**
 * The mails of one contact: the folder set by SearchMailOfContactActivity (the account's inbox)
 * searched on the server for the address in EXTRA_EMAIL_TO_SEARCH_MAILS_OF_CONTACT, as
 * SearchFragment searches a typed query.
 */
class SearchMailOfContactFragment : MailFragment() {

    override fun loadEmailsFromServer() {
        val emailToSearch = requireActivity().intent.getStringExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_CONTACT")
        showRefreshView()
        JavaMailApi.getInstance().also {
            MailSync.reset()
            ObservableCreate(EmailSearcher(it, folderName, emailToSearch, false, false, AccountManager.currentAccount))
                .subscribeOn(Schedulers.io())
                .retryWhen(RxRetryAfterReSigningIn())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchEmailObserver(it, object : ApiCallback<List<Email>>() {
                    override fun onSuccess(response: List<Email>) {
                        if (!isAdded) return
                        MainModel.saveContactsFromEmails(folderName, response.toMutableList(), false)
                        updateEmails(response)
                        stopRefreshing()
                        recyclerView.refresh()
                    }

                    override fun onFailure(s: String?) {
                        if (!isAdded) return
                        stopRefreshing()
                        recyclerView.refresh()
                    }
                }))
        }
    }

    // The result is one list: no paging (the folder's next pages are not this contact's mails)
    // and no compose button to shrink while scrolling. Pulling down searches again.
    override fun setupListeners() {
        swipeRefreshLayout?.setOnRefreshListener { refreshData() }
    }

    override fun updateLastSyncTime() {
    }
}
