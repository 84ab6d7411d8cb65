/*
 * Returns attachFileList formatted by readableSize, as a string.
 */
package com.cyvara.email.userinterface.compose

internal fun ComposeMailActivity.actualSize(): String {
    return readableSize(attachFileList)
}
