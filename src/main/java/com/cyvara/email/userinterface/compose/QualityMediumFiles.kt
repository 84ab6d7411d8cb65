package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile

private suspend fun ComposeMailActivity.qualityMediumFiles(): List<EmailAttachmentFile> {
    val attachments = attachmentFiles.toMutableList()
    // Quality 70 selects the "medium" folder and a sample size of 4.
    val dataComPressed: MutableList<EmailAttachmentFile> =
        compressFile(attachments = attachments, quality = 70)

    return dataComPressed
}
