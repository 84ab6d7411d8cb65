/*
 * Sits between a source flow of attachments and a downstream collector, replacing each downloaded
 * image larger than 50 KB with a downscaled, EXIF-rotated JPEG copy in a cache folder picked by
 * quality. Other attachments, and images that fail to decode, are forwarded unchanged. The quality
 * value only chooses the folder and the sample size; the JPEG itself is always written at quality
 * 100.
 */
package com.cyvara.email.userinterface.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.data.entity.EmailAttachmentFile
import kotlinx.coroutines.flow.FlowCollector
import app.ui.dialog.FileUtils
import java.io.File
import java.io.FileOutputStream

class CompressFileFlowCollector(
    private val downstream: FlowCollector<EmailAttachmentFile>,
    private val quality: Int,
    private val activity: ComposeMailActivity
) : FlowCollector<EmailAttachmentFile> {
    override suspend fun emit(value: EmailAttachmentFile) {
        // 50 * 1024 is 51,200 bytes; an image of that size or smaller is passed through as it is.
        if (value.pathDownloaded.isNotEmpty()
            && FileUtils.isImageFile(value.pathDownloaded)
            && value.size > 50 * 1024
        ) {
            var dir = ""
            if (AppContext.get().context != null) {
                // Only 90, 70 and 40 map to a folder; any other quality leaves dir empty and
                // mkdirs is skipped.
                when (quality) {
                    90 -> dir =
                        "${AppContext.get().context.externalCacheDir}/tmp_compress_attach/lager"

                    70 -> dir =
                        "${AppContext.get().context.externalCacheDir}/tmp_compress_attach/medium"

                    40 -> dir =
                        "${AppContext.get().context.externalCacheDir}/tmp_compress_attach/small"
                }
            }

            if (dir.isNotEmpty()) File(dir).mkdirs()
            val file = File(value.pathDownloaded)

            val options = BitmapFactory.Options()
            // This first decode reads only the image bounds and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)

            // Lower quality decodes with a larger sample size
            var scale = 1
            if (quality == 40) {
                scale = 8
            } else if (quality == 70) {
                scale = 4
            } else if (quality == 90) {
                scale = 2
            }

            // A sample size of 8 decodes a 4000x3000 image at 500x375, 4 gives 1000x750, and 2
            // gives 2000x1500.
            options.inSampleSize = scale
            options.inJustDecodeBounds = false

            // If decoding fails, the original attachment goes downstream and the rest of the work
            // is skipped.
            var bitmap1: Bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                ?: run { downstream.emit(value); return }

            val ei = ExifInterface(file.absoluteFile)
            val orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )

            val matrix = Matrix()
            // Any other orientation, including mirrored ones, leaves the matrix as identity, so
            // the bitmap is copied without rotation.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }
            val rotatedBitmap = Bitmap.createBitmap(
                bitmap1, 0, 0, bitmap1.width, bitmap1.height, matrix, true
            )

            val output = File(dir, file.name)
            val outputStream = FileOutputStream(output)

            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

            outputStream.close()
            // The replacement carries only the new path, the downloaded path and the size on disk;
            // other fields of the original are not copied.
            val upDateItem = EmailAttachmentFile()
            upDateItem.path = output.path
            upDateItem.pathDownloaded = output.path
            upDateItem.size = output.length()
            downstream.emit(upDateItem)

        } else {
            downstream.emit(value)
        }
    }
}
