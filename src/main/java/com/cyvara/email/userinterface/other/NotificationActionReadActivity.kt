/*
 * Dismisses a notification when this activity opens, using the ID passed in the launching intent.
 */
package com.cyvara.email.userinterface.other

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import notifications.NotificationActionActivity

class NotificationActionReadActivity : NotificationActionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra yields 0, so ID 0 is the one cancelled in that case.
        val notificationID = intent.getIntExtra("EXTRA_KEY_NOTIFICATION_ID", 0)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationID)
    }
}
