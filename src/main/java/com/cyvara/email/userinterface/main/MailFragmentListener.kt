/*
 * Drives pull-to-refresh for the mail list and, as a reactive mapping function, turns any account
 * into the fragment's own email load. A refresh first hides the swipe spinner and checks
 * connectivity, then stops if emails are selected. Otherwise it either defers to
 * initListenerAction while a mail action is running, or reloads emails on an IO thread and
 * delivers them to the fragment's sync observer on the main thread.
 */
package com.cyvara.email.userinterface.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.common.ActionWithMailHelper
import com.cyvara.email.data.entity.Account
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.model.MainModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import na.ObservableSource
import app.scheduler.AndroidSchedulers
import qa.Function
import wa.Schedulers

/**
 * Handles pull to refresh in [MailFragment] and maps an account to its list of emails.
 */
class MailFragmentListener(private val fragment: MailFragment, @Suppress("UNUSED_PARAMETER") type: Int) : Function<Account, ObservableSource<List<Email>>>,
  SwipeRefreshLayout.OnRefreshListener {
  /**
   * The account is ignored, so the result comes only from the fragment's current state.
   */
  override fun apply(account: Account): ObservableSource<List<Email>>? {
    return fragment.loadEmails()
  }

  override fun onRefresh() {
    fragment.swipeRefreshLayout?.isRefreshing = false
    val cm = AppContext.get().getContext()?.getSystemService(
      Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager

    var isConnected = false
    // API 29 and up counts Wi-Fi, Ethernet or cellular transport on the active network; a null
    // network or null capabilities yields false through the == true comparison.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      isConnected = cm.getNetworkCapabilities(cm.getActiveNetwork())
        ?.let { it -> it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) } == true
    } else {
      isConnected = cm.activeNetworkInfo?.let { it -> it.isConnectedOrConnecting } == true
    }

    if (!isConnected) {
      fragment.activity!!.showToastOrError(fragment.getString(R.string.msg_please_check_internet_connect))
      return
    }
    if (fragment.hasSelection()) {
      return
    }
    ActionWithMailHelper.isActionWithMailProcessing().let { isActionWithMailProcessing: Boolean ->
      if (isActionWithMailProcessing) {
        fragment.showRefreshIndicator()
        // While a mail action is running, initListenerAction runs after a 100 ms delay on the main
        // thread instead of a direct reload.
        CoroutineScope(Dispatchers.Main).launch {
          delay(100)
          initListenerAction(fragment)
        }
      } else {
        fragment.showRefreshIndicator()
        // Filter and search results are cleared only when the folder view is on its first page.
        if (fragment.folderViewModel.page == 0) {
          MainModel.deleteAllFilterAndSearchedEmails2()
        }
        fragment.loadEmails()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
          ?.subscribe(fragment.createSyncObserver())
      }
    }

  }
}
