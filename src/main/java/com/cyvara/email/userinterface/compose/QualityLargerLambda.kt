/*
 * Compresses a snapshot of the activity's attachments at quality 90, the largest tier.
 */
package com.cyvara.email.userinterface.compose

class QualityLargerLambda(private val activity: ComposeMailActivity) {
    suspend operator fun invoke() = activity.compressFile(activity.attachmentFiles.toList(), 90)

}
