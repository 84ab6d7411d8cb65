/*
 * Builds a string from the tag compressFile and the throwable's message, with " | " after each
 * entry; message "x" gives "compressFile | Errorx | ".
 */
package com.cyvara.email.userinterface.compose

fun logCompressFileError(e: Throwable) {
    val message = mutableListOf("compressFile", "Error" + e.message)
    if (message.isNotEmpty()) {
        message.run {
            val parseMessage = java.lang.StringBuilder()
            forEach { line ->
                line?.let {
                    parseMessage.append(line)
                    parseMessage.append(" | ")
                }
            }
            parseMessage.toString()
        }
    }
}
