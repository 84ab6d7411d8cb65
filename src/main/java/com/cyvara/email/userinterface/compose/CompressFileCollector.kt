/*
 * Passes each attachment on to a downstream collector unchanged, unless it is an image file over
 * 50 KB. Such an image is decoded at reduced size, turned upright from its EXIF orientation,
 * re-encoded as JPEG and written to a cache folder chosen by quality. The quality value only picks
 * that folder and the sample size: 90 gives 2, 70 gives 4 and 40 gives 8.
 */
package com.cyvara.email.userinterface.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.base.loadlib.appstart.appsopenads.AppContext
import com.cyvara.email.data.entity.EmailAttachmentFile
import androidx.exifinterface.media.ExifInterface
import kotlinx.coroutines.flow.FlowCollector
import app.ui.dialog.FileUtils
import java.io.File
import java.io.FileOutputStream

class CompressFileCollector(
    private val collector: FlowCollector<EmailAttachmentFile>,
    private val quality: Int,
    private val activity: ComposeMailActivity,
) : FlowCollector<EmailAttachmentFile> {
    override suspend fun emit(value: EmailAttachmentFile) {
        if (value.pathDownloaded.isNotEmpty() &&
            FileUtils.isImageFile(value.pathDownloaded) &&
            value.size > 50 * 1024 /*lager than 50kb*/
        ) {
            val dirPath: String = if (AppContext.get().context != null) {
                when (quality) {
                    90 -> AppContext.get().context?.externalCacheDir.toString() + "/tmp_compress_attach/lager"
                    70 -> AppContext.get().context?.externalCacheDir.toString() + "/tmp_compress_attach/medium"
                    40 -> AppContext.get().context?.externalCacheDir.toString() + "/tmp_compress_attach/small"
                    else -> ""
                }
            } else {
                ""
            }
            if (!File(dirPath).exists()) {
                File(dirPath).mkdirs()
            }
            val imageFile = File(value.pathDownloaded)

            var realImagePath: Bitmap
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds set, this call only fills the size fields of options and
            // allocates no pixels.
            BitmapFactory.decodeFile(imageFile.absolutePath, options)

            val inSampleSize = when (quality) {
                40 -> 8
                70 -> 4
                90 -> 2
                else -> 1
            }

            // Each side shrinks by this factor, so a 4000x3000 photo at quality 70 decodes to
            // 1000x750.
            options.inSampleSize = inSampleSize
            options.inJustDecodeBounds = false;

            // If the bitmap can't be decoded, the original attachment is emitted and the return
            // skips the rest.
            realImagePath = BitmapFactory.decodeFile(imageFile.absolutePath, options)
                ?: run { collector.emit(value); return }

            //Read image rotation
            val exifInterface = ExifInterface(imageFile.absoluteFile)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            val matrix = Matrix()
            // EXIF orientations 6, 3 and 8 need turns of 90, 180 and 270 degrees. Any other value,
            // including the missing-tag default 0, keeps the identity matrix.
            when (orientation) {
                6 -> matrix.postRotate(90F)
                3 -> matrix.postRotate(180F)
                8 -> matrix.postRotate(270F)
            }
            val rotatedImage = Bitmap.createBitmap(
                realImagePath,
                0,
                0,
                realImagePath.width,
                realImagePath.height,
                matrix,
                true
            )

            val fileName = imageFile.name
            // The copy keeps the source file name, so sources with the same name share one output
            // path in a quality folder.
            val imageFileCompressed = File(dirPath, fileName)
            val outputStream = FileOutputStream(imageFileCompressed)

            // JPEG quality stays at 100, so the size drop comes only from the sample size.
            rotatedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()
            val attachment = EmailAttachmentFile().apply {
                this.path = imageFileCompressed.path
                this.pathDownloaded = imageFileCompressed.path
                this.size = imageFileCompressed.length()
            }
            collector.emit(attachment)
        } else {
            collector.emit(value)
        }
    }
}
