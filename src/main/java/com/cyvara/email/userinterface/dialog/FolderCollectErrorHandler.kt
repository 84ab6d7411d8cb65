/*
 * Reports any throwable raised while folder buttons are built to Firebase Crashlytics as a
 * recorded non-fatal exception.
 */
package com.cyvara.email.userinterface.dialog

import com.google.firebase.crashlytics.FirebaseCrashlytics

object FolderCollectErrorHandler {
    suspend fun handleError(e: Throwable) {
        // The joined message is built but not used
        val objects = arrayOf<Any?>(e)
        if (objects.isNotEmpty()) {
            val sb = StringBuilder()
            for (item in objects) {
                if (item != null) {
                    sb.append(item).append(" | ")
                }
            }
            sb.toString()
        }
        // Runs whether or not anything was appended above.
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
