/*
 * Compresses a snapshot of the activity's attachments at quality 40, the smallest tier.
 */
package com.cyvara.email.userinterface.compose

class QualitySmallLambda(private val activity: ComposeMailActivity) {
    suspend operator fun invoke() = activity.compressFile(activity.attachmentFiles.toList(), 40)
}
