package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Works out each compressed size off the main thread, then shows the result on the main thread.
suspend fun ComposeMailActivity.showCompressedSizeDialog(
    largerFile: List<EmailAttachmentFile>,
    mediumFile: List<EmailAttachmentFile>,
    smallFile: List<EmailAttachmentFile>,
    forDraft: Boolean,
) {
    // Each size is computed in turn, not in parallel.
    val largerSize = withContext(Dispatchers.Default) {
        sizeLarger(largerFile)
    }
    val mediumSize = withContext(Dispatchers.Default) {
        // Inside withContext, this is the CoroutineScope, so the activity is named explicitly as
        // the context.
        formatTotalSize(this@showCompressedSizeDialog, mediumFile)
    }
    val smallSize = withContext(Dispatchers.Default) {
        formatTotalSize(this@showCompressedSizeDialog, smallFile)
    }
    val actualSize = withContext(Dispatchers.Default) {
        actualSize()
    }
    val sizeList = withContext(Dispatchers.Default) {
        // Sizes are passed as small, medium, larger, actual, which is not the order the lists
        // arrive in.
        buildSizeList(smallSize, mediumSize, largerSize, actualSize)
    }
    withContext(Dispatchers.Main) {
        showCompressedSizeResult(
            sizeList,
            smallFile,
            mediumFile,
            largerFile,
            forDraft,
        )
    }
}
