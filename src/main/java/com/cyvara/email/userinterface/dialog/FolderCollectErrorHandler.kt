package com.cyvara.email.userinterface.dialog

import crashreport.CrashReporter
import logutil.LogText

object FolderCollectErrorHandler {
    /**
     * Every error passed in is reported to the crash reporter.
     */
    suspend fun handleError(e: Throwable) {
        // The joined message is built but not used
        val objects = arrayOf<Any?>(e)
        if (objects.isNotEmpty()) {
            val sb = StringBuilder()
            for (item in objects) {
                if (item != null) {
                    LogText.appendItem(item, sb, " | ")
                }
            }
            sb.toString()
        }
        CrashReporter.getInstance().recordException(e)
    }
}
