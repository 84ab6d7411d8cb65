/*
 * Acts as a Boolean callback for MainActivity: true opens this app's overlay-permission settings
 * through the activity's settingsLauncher, false passes the activity to Calldorado.e.
 */
package com.cyvara.email.userinterface.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.calldorado.Calldorado

class CalldoradoPermissionListener(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(hasPermission: Boolean) {
        if (hasPermission) {
            // The "package:" URI scopes the overlay settings screen to this app instead of the
            // full app list.
            val settingsIntent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)
            )
            activity.settingsLauncher.launch(settingsIntent)
        } else {
            Calldorado.e(activity)
        }
    }
}
