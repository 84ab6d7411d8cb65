package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Works out the compressed sizes off the main thread, then shows the result on the main thread.
private suspend fun ComposeMailActivity.compressedSizeDialogFlow(
    largerFile: List<EmailAttachmentFile>,
    mediumFile: List<EmailAttachmentFile>,
    smallFile: List<EmailAttachmentFile>,
    forDraft: Boolean
) {
    // Each withContext suspends until its block returns, so the four size totals are computed one
    // after another rather than in parallel.
    val sizeLarger = withContext(Dispatchers.IO) {
        readableTotalSize(largerFile)
    }
    val sizeMedium = withContext(Dispatchers.IO) {
        readableTotalSize(mediumFile)
    }
    val sizeSmall = withContext(Dispatchers.IO) {
        readableTotalSize(smallFile)
    }
    val actualSize = withContext(Dispatchers.IO) {
        actualSize()
    }
    val data = withContext(Dispatchers.IO) {
        // The options are listed as small, medium, large, then actual, and every item starts
        // unchecked. The file lists passed below keep the same small-to-large order.
        listOf(
            SingleCheckListItem(
                CompressSizeOption.SMALL.getSizeFormat(this@compressedSizeDialogFlow, sizeSmall),
                false
            ),
            SingleCheckListItem(
                CompressSizeOption.MEDIUM.getSizeFormat(
                    this@compressedSizeDialogFlow,
                    sizeMedium
                ), false
            ),
            SingleCheckListItem(
                CompressSizeOption.LARGE.getSizeFormat(
                    this@compressedSizeDialogFlow,
                    sizeLarger
                ), false
            ),
            SingleCheckListItem(
                CompressSizeOption.ACTUAL.getSizeFormat(
                    this@compressedSizeDialogFlow,
                    actualSize
                ), false
            )
        )
    }
    withContext(Dispatchers.Main) {
        showCompressedSizeResult(data, smallFile, mediumFile, largerFile, forDraft)
    }
}
