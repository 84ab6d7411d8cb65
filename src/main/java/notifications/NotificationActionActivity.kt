/*
 * Handles an action chosen from a mail notification by reading the email, notification id and
 * action event from the launching intent. It checks that the current account is valid, the email
 * is present and a network is available. If any check fails, it shows an error toast and closes
 * the whole task with finishAffinity. Otherwise it dismisses the notification and hands the single
 * email to ActionWithMailHelper.onAction, with a NotificationActionCallback built from the same
 * event and this activity.
 */
package notifications

import android.app.NotificationManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.common.ActionWithMailHelper
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.account.AccountManagerKt
import com.cyvara.email.userinterface.base.BaseActivity
import app.ui.support.NetworkUtils

open class NotificationActionActivity : BaseActivity() {

    final override fun initViews() {
        val user = AccountManager.currentAccount
        val email: Email? = intent.getParcelableExtra("BUNDLE_KEY_EMAIL")
        val notificationId = intent.getIntExtra("EXTRA_KEY_NOTIFICATION_ID", 0)

        val eventAction = intent.getSerializableExtra("EXTRA_KEY_ACTION_EVENT")
        val event = eventAction as ActionEvent

        if (AccountManagerKt.isInValidAccount(user) || email == null) {
            showToastRes(R.string.lbl_error_common)
            finishAffinity()
            return
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            showToastRes(R.string.network_error_occur_try_again_later)
            finishAffinity()
            return
        }

        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
        // The email is wrapped in a one-element list, and the layout's container view is passed
        // along with the event and callback.
        ActionWithMailHelper.onAction(
            this,
            null,
            this.findViewById<ConstraintLayout>(R.id.container),
            event,
            listOf(email),
            true,
            NotificationActionCallback(eventAction = event, activity = this)
        )
    }

    final override fun getLayoutId(): Int = R.layout.activity_notification_action_handler

    open fun findCachedViewById(i: Int): View? = findViewById(i)

}
