/*
 * Logs a compression failure by joining a tag and the exception message with " | "; nothing is
 * emitted to the collector.
 */
package com.cyvara.email.userinterface.compose

import logger.LogUtils
import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.flow.FlowCollector

class CompressFileErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<EmailAttachmentFile>, e: Throwable) {
        // A null message still becomes the text "Errornull" through the string template.
        val objects = arrayOf<Any?>("compressFile", "Error${e.message}")
        if (objects.isNotEmpty()) {
            val sb = StringBuilder()
            for (obj in objects) {
                if (obj != null) {
                    LogUtils.appendWithSeparator(obj, sb, " | ")
                }
            }
            sb.toString()
        }
    }
}
