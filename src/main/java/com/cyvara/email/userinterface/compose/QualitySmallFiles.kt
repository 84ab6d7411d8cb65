package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile

private suspend fun ComposeMailActivity.qualitySmallFiles(): List<EmailAttachmentFile> {
    val attachments = attachmentFiles.toMutableList()
    // Quality 40 selects the "small" folder and a sample size of 8.
    val dataComPressed: MutableList<EmailAttachmentFile> =
        compressFile(attachments = attachments, quality = 40)

    return dataComPressed
}
