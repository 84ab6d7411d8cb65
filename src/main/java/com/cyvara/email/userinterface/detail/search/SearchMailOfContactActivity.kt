/*
 * Opens the screen that searches mail of one contact. It reads the contact's address from the
 * launching intent and points the shared AccountsViewModel at the current account's inbox. It then
 * adds SearchMailOfContactFragment to the layout's container.
 */
package com.cyvara.email.userinterface.detail.search

import androidx.activity.viewModels
import androidx.fragment.app.commit
import com.cyvara.email.R
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.userinterface.base.BaseActivity
import search.SearchMailOfContactFragment
import email.viewmodel.AccountsViewModel

class SearchMailOfContactActivity : BaseActivity() {

    private val viewModel: AccountsViewModel by viewModels()
    private var emailToSearch: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_mail_of_account;
    }

    override fun initViews() {
        emailToSearch = intent.getStringExtra("EXTRA_EMAIL_TO_SEARCH_MAILS_OF_CONTACT");
        viewModel.folderApiName.value = AccountManager.currentAccount.folderNameInbox

        // The fragment manager restores an existing fragment after recreation, so the search
        // fragment is added only when the container is empty, which keeps it from being stacked
        // twice.
        if (supportFragmentManager.findFragmentById(R.id.fl_fragment_container) == null) supportFragmentManager.commit {
            var fragment = SearchMailOfContactFragment()
            add(R.id.fl_fragment_container, fragment)
        }
    }
}
