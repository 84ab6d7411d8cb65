/*
 * Collects the given flow through a CompressFileCollector at the chosen quality, which forwards
 * each attachment, compressed or unchanged, to this receiving collector.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<EmailAttachmentFile>.compressTransform(
    thisTransform: Flow<EmailAttachmentFile>,
    quality: Int,
    activity: ComposeMailActivity,
) {
    thisTransform.collect(
        CompressFileCollector(
            this,
            quality = quality,
            activity
        )
    )
}
