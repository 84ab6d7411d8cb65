/*
 * Passes a new copy of attachFileList to compressFile at quality 70 and returns the resulting
 * list.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile

internal suspend fun ComposeMailActivity.qualityMediumFiles(): List<EmailAttachmentFile> {
    val attachments = attachFileList.toMutableList()
    val dataComPressed: MutableList<EmailAttachmentFile> =
        compressFile(files = attachments, quality = 70)

    return dataComPressed
}
