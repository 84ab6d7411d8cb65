/*
 * Handles clicks in the navigation drawer: type 0 shows a sign-out message with the current
 * account's email and runs signOut on an IO coroutine, while any other type switches the main
 * activity to the folder stored in the clicked view's tag and closes the drawer.
 */
package com.cyvara.email.userinterface.main.customview

import android.view.View
import com.cyvara.email.R
import com.cyvara.email.data.entity.EmailFolder
import com.cyvara.email.data.local.account.AccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click listener of [MainNavigationView]: type 0 signs out, any other type opens the clicked folder.
 * @see MainNavigationView
 */
class MainNavigationClickListener(
  private val navigationView: MainNavigationView,
  private val type: Int
) : View.OnClickListener {
  override fun onClick(v: View?) {
    when (type) {
      0 -> {
        navigationView.activity.showToastOrError(navigationView.resources.getString(R.string.loging_out)+" "+AccountManager.getCurrentAccountEmail())

        CoroutineScope(Dispatchers.IO).launch {
          signOut(navigationView)
        }

      }
      else -> {
        navigationView.mainActivity.trackEvent("switchMailFolder")
        // The clicked view must be non-null and tagged with an EmailFolder, or this line throws.
        val folder = v!!.tag as EmailFolder
        navigationView.mainActivity.folderViewModel.page = 0
        navigationView.mainActivity.loadEmails(folder)
        navigationView.closeDrawer(300)
      }
    }
  }

}
