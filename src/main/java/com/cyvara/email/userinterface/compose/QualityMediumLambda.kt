/*
 * Compresses a snapshot of the activity's attachments at quality 70, the medium tier.
 */
package com.cyvara.email.userinterface.compose

class QualityMediumLambda(private val activity: ComposeMailActivity) {
    suspend operator fun invoke() = activity.compressFile(activity.attachmentFiles.toList(), 70)
}
