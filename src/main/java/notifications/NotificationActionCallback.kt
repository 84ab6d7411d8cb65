package notifications

import com.cyvara.email.R
import com.cyvara.email.common.ActionEvent
import com.cyvara.email.common.ActionWithMailHelper
import com.cyvara.email.data.entity.Email
import com.cyvara.email.userinterface.base.BaseActivity

/**
 * Listener of an action started from a notification: confirms READ and SPAM with a toast, then
 * closes the task once the action is prepared.
 */
class NotificationActionCallback(
    private val eventAction: ActionEvent,
    private val activity: BaseActivity
) : ActionWithMailHelper.ActionWithMailListener() {
    override fun onPrepareToPerformAction(emailList: List<Email>?) {
        when (eventAction) {
            ActionEvent.READ -> activity.showToastRes(R.string.toast_marked_email_as_read)
            ActionEvent.SPAM -> activity.showToastRes(R.string.toast_marked_email_as_spam)
            else -> {
                // No operation
            }
        }
        activity.finishAffinity()
    }
}
