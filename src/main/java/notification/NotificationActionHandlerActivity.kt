/*
 * Runs a mail action chosen from a notification without opening the main screens. It reads the
 * email, notification id and action event from the launching intent, then checks the current
 * account, the email and the network. If any check fails, it shows an error toast and closes.
 * Otherwise it cancels the notification and hands the action to ActionWithMailHelper. Its listener
 * shows a confirmation toast and closes the activity.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.common.ActionWithMailHelper
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.account.AccountManager
import com.cyvara.email.data.local.account.isInValidAccount
import com.cyvara.email.userinterface.base.BaseActivity
import g2.ViewUtils

class NotificationActionHandlerActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_notification_action_handler
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val account = AccountManager.currentAccount
        // Null if the extra is absent; the null then goes to ViewUtils.isInvalidEmail.
        val email: Email? = intent.getParcelableExtra("BUNDLE_KEY_EMAIL")
        // Falls back to id 0 when the extra is absent, and that id is what gets cancelled below.
        val notificationId = intent.getIntExtra("EXTRA_KEY_NOTIFICATION_ID", 0)
        val event = intent.getSerializableExtra("EXTRA_KEY_ACTION_EVENT") as ActionEvent

        // Either failure closes the task stack before any network check or mail action.
        if (account.isInValidAccount() || ViewUtils.isInvalidEmail(email)) {
            showToast(R.string.msg_error_common)
            finishAffinity()
        } else {
            val connection = AppContext.get().context
                ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The action needs a Wi-Fi, Ethernet or cellular connection
            val isNetworkConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and above the active network's capabilities are read. A null result,
                // meaning no active network, counts as disconnected.
                val networkCapabilities =
                    connection.getNetworkCapabilities(connection.activeNetwork)
                if (networkCapabilities != null) {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_ETHERNET
                    )
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                } else false
            } else {
                // Older APIs use activeNetworkInfo, where a connection still being set up also
                // counts as connected.
                val networkInfo = connection.activeNetworkInfo
                networkInfo != null && networkInfo.isConnectedOrConnecting
            }

            // The return exits early, so the notification stays posted and no action runs.
            if (!isNetworkConnected) {
                showToast(R.string.network_error_occur_try_again_later)
                finishAffinity()
                return
            }
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The notification is dismissed before the action starts, whatever the action's
            // outcome.
            notificationManager.cancel(notificationId)

            ActionWithMailHelper.onAction(
                this,
                null,
                findViewById<ConstraintLayout>(R.id.container),
                event,
                listOf(email),
                true,
                object : ActionWithMailHelper.ActionWithMailListener() {
                    // Only READ and SPAM get a confirmation toast. Every event still ends with
                    // finishAffinity, so the activity closes here rather than right after
                    // onAction.
                    override fun onPrepareToPerformAction(emails: List<Email?>?) {
                        when (event) {
                            ActionEvent.READ -> {
                                showToast(R.string.toast_marked_email_as_read)
                            }
                            ActionEvent.SPAM -> {
                                showToast(R.string.toast_marked_email_as_spam)
                            }
                            else -> {
                                // No operation
                            }
                        }
                        finishAffinity()
                    }
                }
            )
        }
    }
}
