/*
 * Serves as a flow body: it collects the source and routes every item through
 * CompressFileFlowCollector, which emits results into the given collector at the chosen quality.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CompressFileTransform(
    private val source: Flow<EmailAttachmentFile>,
    private val quality: Int,
    private val activity: ComposeMailActivity
    ) {
    suspend operator fun invoke(collector: FlowCollector<EmailAttachmentFile>) {
        source.collect(CompressFileFlowCollector(collector, quality, activity))
    }
}
