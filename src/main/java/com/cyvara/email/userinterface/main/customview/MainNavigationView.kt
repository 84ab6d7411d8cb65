/*
 * Implements the main screen's navigation drawer: it lists stored accounts from Room in a
 * RecyclerView, shows the chosen account's name, address and folder rows, and handles the logout,
 * settings and add-account buttons. Picking a row or signing out both go through selectAccount.
 * That method updates AccountManager.currentAccount, resets the main activity's view model,
 * switches folder, rebuilds the header and closes the drawer after a delay. Sign-out reads
 * accounts on the IO dispatcher, then moves to Main to call AccountManager.logOut, and either
 * moves to the next account or, when none remain, returns to sign-in and stops the email service.
 */
package com.cyvara.email.userinterface.main.customview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import adapters.AccountListAdapter
import com.cyvara.email.R
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.EmailFolder
import com.cyvara.email.data.local.RoomDbHelper
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.services.EmailService
import com.cyvara.email.userinterface.base.BaseCustomView
import com.cyvara.email.userinterface.base.OnItemClickListener
import com.cyvara.email.userinterface.customview.DrawerLayoutHorizontalSupport
import com.cyvara.email.userinterface.main.MainActivity
import com.cyvara.email.userinterface.setting.SettingActivity
import com.cyvara.email.userinterface.signin.SignInActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import utils.ViewUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own click listener for the three buttons registered in setupViews; onClick
 * dispatches on the clicked view's id.
 */
class MainNavigationView(context: Context, attributeSet: AttributeSet) :
    BaseCustomView(context, attributeSet), View.OnClickListener {
    companion object {
        const val NO_SELECTION = 0

        /**
         * Shared by row clicks and sign-out. A null account skips all state changes, but
         * updateHeader is still called (it does nothing for null) and the drawer still closes
         * after 800 ms.
         */
        private fun selectAccount(
            view: MainNavigationView,
            account: Account?
        ) {
            val activity = view.mainActivity

            if (account != null) {
                AccountManager.currentAccount = account

                // The folder's list signs in with the new account before it loads, and paging
                // restarts at 0; both are set before the folder switch reads them.
                activity.viewModel.needsSignIn = true
                activity.viewModel.pageIndex = 0

                // When the view model's folder type is 7, the switch goes to a new folder built
                // from the account's inbox name with type 1. Otherwise the open folder is kept and
                // only its apiName is remapped for the new account.
                if (activity.viewModel.folderType == 7) {
                    val allMailsItem = EmailFolder(
                        account.folderNameInbox,
                        null,
                        account.folderNameInbox,
                        null,
                        null,
                        1
                    )
                    activity.switchFolder(allMailsItem)
                } else {
                    // currentFolder and folderApiName.value are asserted non-null, so this branch
                    // needs a folder to be open already.
                    activity.currentFolder!!.apiName = AccountManager.getApiFolderName(
                        account, activity.viewModel.folderType, activity.viewModel.folderApiName.value!!
                    )
                    activity.switchFolder(activity.currentFolder)
                }
            }
            view.updateHeader(account)
            view.closeDrawer(800L)
        }

        /**
         * Signs out the account whose email matches AccountManager.currentAccountEmail and picks
         * the next row as successor. For example, with accounts [a, b, c] and b current, c is
         * chosen; with c current, it wraps to a.
         */
        private fun signOut(view: MainNavigationView) {
            CoroutineScope(Dispatchers.IO).launch {
                // Read from Room as the drawer's list is: the view model's accounts LiveData has
                // no observer, so its value stays null.
                val tmpList = RoomDbHelper.getInstance().database.accountDao()
                    .getAllAccountsNormal()?.toMutableList()

                // With no stored accounts there is nothing to sign out, so the coroutine ends
                // without touching the UI.
                if (tmpList.isNullOrEmpty()) {
                    return@launch
                }

                delay(500L)
                val size = tmpList.size
                val currentEmail = AccountManager.currentAccountEmail
                var index = -1
                var forAccount: Account? = null
                var tmpAccount: Account? = null

                // Find the signed-in account and the one after it, wrapping to the first
                tmpList.forEachIndexed { i, account ->
                    if (account.accountEmail == currentEmail) {
                        val j = i + 1

                        index = i
                        forAccount = account
                        // If two rows share the current email, the later match overwrites both
                        // index and successor.
                        tmpAccount = tmpList[if (j < size) j else 0]
                    }
                }

                // The shortened list is what the adapter shows afterward, and its emptiness
                // decides whether any account remains; with a single stored account it becomes
                // empty.
                tmpList.removeAt(index)

                // logOut and every view or activity call run on Main. Its callback receives a
                // success flag, and on failure nothing else changes.
                withContext(Dispatchers.Main) {
                    AccountManager.logOut(
                        forAccount!!
                    ) { logoutSuccess ->
                        if (logoutSuccess) {
                            // Last account gone: start sign-in, finish this task's activities,
                            // then send EmailService an intent whose action is STOP_SERVICE.
                            if (tmpList.isEmpty()) {
                                view.mainActivity.run {
                                    startActivity(
                                        Intent(
                                            this,
                                            SignInActivity::class.java
                                        )
                                    )

                                    finishAffinity()

                                    val stopServiceIntent = Intent(
                                        view.mainActivity,
                                        EmailService::class.java
                                    )
                                    stopServiceIntent.action = "STOP_SERVICE"
                                    view.mainActivity.startService(stopServiceIntent)
                                }
                            } else {
                                // selectAccount runs before the list is replaced, so the header
                                // and folder already reflect the successor.
                                selectAccount(view, tmpAccount)

                                view.adapter.submitList(tmpList)
                                // selectedPosition -1 clears the row highlight. A full
                                // notifyDataSetChanged is needed because the diff compares only
                                // emails and would not rebind rows whose selection state changed.
                                view.adapter.run {
                                    selectedPosition = -1
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigned in setupViews; signOut reaches it through the view, so sign-out must not happen
     * before setup.
     */
    lateinit var adapter: AccountListAdapter
    /**
     * The cast throws ClassCastException unless the view is inflated with a MainActivity context.
     */
    var mainActivity: MainActivity = context as MainActivity

    override fun getLayoutResource(): Int = R.layout.layout_navigation_view

    override fun setupViews() {
        // Set app version
        findViewById<TextView>(R.id.tv_app_version).text = String.format(
            "%s %s",
            resources.getString(R.string.version),
            "3.4.5_71_12082023"
        )

        // The list starts empty and is filled by the Room load below.
        adapter = AccountListAdapter(AccountDiffCallback(), context)
        findViewById<RecyclerView>(R.id.rv_account).adapter = adapter

        // Row taps update the highlight, scroll the tapped row into view and then switch to that
        // account.
        adapter.callback = object : OnItemClickListener<Account> {
            override fun onItemClick(data: Account, position: Int) {
                adapter.run {
                    // The previously and newly selected rows are notified, so both highlights redraw.
                    val last = selectedPosition
                    selectedPosition = position

                    notifyItemChanged(last)
                    notifyItemChanged(position)
                }
                findViewById<RecyclerView>(R.id.rv_account).scrollToPosition(position)
                selectAccount(this@MainNavigationView, data)
            }
        }

        // The DAO read runs on IO and the result is submitted on Main; a null result is accepted
        // by submitList as an empty list.
        CoroutineScope(Dispatchers.Main).launch {
            val accounts = withContext(Dispatchers.IO) {
                RoomDbHelper
                    .getInstance()
                    .database
                    .accountDao()
                    .getAllAccountsNormal()
            }

            withContext(Dispatchers.Main) {
                adapter.submitList(accounts)
            }
        }

        // Routes clicks from logout, settings and add-account to onClick.
        ViewUtils.setOnClickListeners(this, findViewById(R.id.btn_logout), findViewById(R.id.img_setting), findViewById(R.id.btn_add_account))
    }

    /**
     * Waits the given milliseconds on Main, then closes the start-edge drawer found in the
     * activity's layout. It returns the launched Job.
     */
    fun closeDrawer(delayed: Long) = CoroutineScope(Dispatchers.Main).launch {
        delay(delayed)

        mainActivity.run {
            findViewById<DrawerLayoutHorizontalSupport>(R.id.drawer_layout)
                .closeDrawer(GravityCompat.START)
        }
    }

    /**
     * Does nothing for a null account. When fullName is null, the name view's text and visibility
     * are left as they were.
     */
    fun updateHeader(account: Account?) {
        account?.run {
            fullName?.let {
                findViewById<TextView>(R.id.tv_full_name).run {
                    text = fullName
                    visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(R.id.tv_mail_address).text = accountEmail

            // Folder rows are rebuilt on each call; removing the old ones first keeps them from
            // piling up across account switches.
            findViewById<LinearLayout>(R.id.llFolder).removeAllViews()
            val menuItemViews = arrayListOf<NavigationItemView>()


            this.listAnotherFolder?.let { list ->
                if (list.isNotEmpty()) {
                    // selectableItemBackground is resolved once per call and reused as every row's
                    // background, giving pressed-state feedback.
                    val typedValue = TypedValue()
                    context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground,
                        typedValue,
                        true
                    )
                    list.forEach { folderType ->
                        val navigationItemView = NavigationItemView(context)
                        // Types 1 to 5 get fixed icons and localized labels for inbox, sent,
                        // drafts, spam and trash. Any other type shows its displayName with a
                        // generic icon.
                        when (folderType.folderType) {
                            1 -> {
                                navigationItemView.iconId = R.drawable.ic_nav_mail
                                navigationItemView.text =
                                    resources.getString(R.string.lbl_folder_inbox)
                            }

                            2 -> {
                                navigationItemView.iconId = R.drawable.ic_nav_sent
                                navigationItemView.text = resources.getString(R.string.lbl_folder_sent)
                            }

                            3 -> {
                                navigationItemView.iconId = R.drawable.ic_nav_draft
                                navigationItemView.text =
                                    resources.getString(R.string.lbl_folder_drafts)

                            }

                            4 -> {
                                navigationItemView.iconId = R.drawable.ic_nav_spam_white
                                navigationItemView.text =
                                    resources.getString(R.string.lbl_folder_spam)

                            }

                            5 -> {
                                navigationItemView.iconId = R.drawable.ic_nav_trash
                                navigationItemView.text =
                                    resources.getString(R.string.lbl_folder_trash)
                            }

                            else -> {
                                navigationItemView.iconId = R.drawable.ic_notes
                                navigationItemView.text =
                                    folderType.displayName
                            }
                        }
                        navigationItemView.isClickable = true
                        navigationItemView.setBackgroundResource(typedValue.resourceId)
                        // The folder is stored as the tag and read back in the click handler,
                        // which passes it to switchFolder.
                        navigationItemView.tag = folderType
                        navigationItemView.setOnClickListener {
                            mainActivity.switchFolder(it.tag as EmailFolder)
                        }
                        menuItemViews.add(navigationItemView)
                        findViewById<LinearLayout>(R.id.llFolder).addView(navigationItemView)
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_logout -> {
                mainActivity.run {
                    // The event is logged when the button is tapped, even if the dialog is then
                    // cancelled.
                    logEvent("logOut")

                    val onConfirm: () -> Unit = { signOut(this@MainNavigationView) }

                    // Ask for confirmation before signing out the current account
                    val builder = MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)
                    val dialogView = LayoutInflater.from(this)
                        .inflate(R.layout.fragment_confirm_log_out_dialog, null, false)
                    builder.setView(dialogView)
                    val dialog = builder.create()
                    // The dialog shows the same email that signOut will look up.
                    dialogView.findViewById<TextView>(R.id.tv_content).text =
                        AccountManager.currentAccountEmail
                    dialogView.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
                        dialog.dismiss()
                    }
                    // signOut starts its own background work, so the dialog closes at once while
                    // logout continues.
                    dialogView.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
                        onConfirm()
                        dialog.dismiss()
                    }
                    dialog.show()
                }
            }

            R.id.img_setting -> mainActivity.run {
                startActivity(
                    Intent(this, SettingActivity::class.java)
                )
            }

            R.id.btn_add_account -> mainActivity.run {
                startActivity(
                    Intent(this, SignInActivity::class.java)
                )
            }
        }
    }

    /**
     * Typed on Any to match the adapter, so each item is cast to Account and a non-Account item
     * throws. Both checks compare only accountEmail, so an account whose other fields change
     * counts as unchanged and its row is not rebound.
     */
    class AccountDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            oldItem as Account
            newItem as Account

            return oldItem.accountEmail == newItem.accountEmail
        }

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            oldItem as Account
            newItem as Account

            return oldItem.accountEmail == newItem.accountEmail
        }
    }
}
