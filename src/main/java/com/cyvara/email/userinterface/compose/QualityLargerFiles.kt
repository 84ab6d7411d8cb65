/*
 * Passes a new copy of attachFileList to compressFile at quality 90 and returns the resulting
 * list.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile

internal suspend fun ComposeMailActivity.qualityLargerFiles(): List<EmailAttachmentFile> {
    val attachments = attachFileList.toMutableList()
    val dataComPressed: MutableList<EmailAttachmentFile> =
        compressFile(files = attachments, quality = 90)

    return dataComPressed
}
