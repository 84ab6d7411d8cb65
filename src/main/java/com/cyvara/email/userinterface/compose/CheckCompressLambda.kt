/*
 * Shows the compression-size choice once all three compressed lists are ready: it closes the
 * progress dialog, then asks the activity on the main thread to present the large, medium and
 * small results.
 */
package com.cyvara.email.userinterface.compose

import app.ui.support.EmailUtils
import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckCompressLambda(
    private val qualityLarger: List<EmailAttachmentFile>,
    private val numberNeedCompress: Int,
    private val qualityMedium: List<EmailAttachmentFile>,
    private val qualitySmall: List<EmailAttachmentFile>,
    private val activity: ComposeMailActivity,
    private val forDraft: Boolean,
) {
    suspend operator fun invoke() {
        // Each list fills on its own, so nothing happens until every list holds at least
        // numberNeedCompress items; with numberNeedCompress 0 the dialog opens on the first call.
        if (qualityLarger.size >= numberNeedCompress && qualityMedium.size >= numberNeedCompress && qualitySmall.size >= numberNeedCompress) {
            EmailUtils.dismissProgressDialog()
            CoroutineScope(Dispatchers.Main).launch {
                activity.compressedSizeDialogFlow(
                    qualityLarger,
                    qualityMedium,
                    qualitySmall,
                    forDraft
                )
            }
        }
    }
}
