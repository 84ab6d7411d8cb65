/*
 * Shows the compressed-size dialog only once each of the three quality lists holds at least the
 * required number of files. It closes the progress dialog first, then launches the dialog call in
 * a new coroutine scope.
 */
package com.cyvara.email.userinterface.compose

import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.l0_2
import kotlinx.coroutines.launch
import app.ui.support.EmailUtils

private fun ComposeMailActivity.checkCompressAndShowDialog(qualityLarger: List<EmailAttachmentFile>,
                                                           numberNeedCompress: Int,
                                                           qualityMedium: List<EmailAttachmentFile>,
                                                           qualitySmall: List<EmailAttachmentFile>,
                                                           forDraft: Boolean) {
    // With numberNeedCompress 3 and list sizes 3, 3 and 2, nothing happens until the third list
    // also reaches 3.
    if (qualityLarger.size >= numberNeedCompress && qualityMedium.size >= numberNeedCompress && qualitySmall.size >= numberNeedCompress) {
        EmailUtils.dismissProgressDialog()

        CoroutineScope(l0_2.b).launch {
            showCompressedSizeDialog(qualityLarger, qualityMedium, qualitySmall, forDraft)
        }
    }
}
