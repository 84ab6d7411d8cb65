/*
 * Extends AllMediaViewModel with a scan of the external image store through the content resolver,
 * turning each returned row into an image MediaObj. The list is posted to mutableMedia whatever
 * the outcome, so observers get an empty or partial list rather than no update when the query
 * fails or finds nothing. Because postValue is used, the scan can be called from a background
 * thread.
 */
package com.cyvara.email.userinterface.compose.media

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.cyvara.email.common.BaseApplication
import com.cyvara.email.data.entity.MediaObj
import java.util.ArrayList

internal fun AllMediaViewModel.loadImageMedia() {
    val allImages: ArrayList<MediaObj> = ArrayList()
    // runCatching also absorbs throwables that are not Exceptions, so the post at the end still
    // runs.
    runCatching {

        try {

            val uri: Uri
            val cursor: Cursor?
            val columnIndexData: Int
            val columnIndexDate: Int
            val columnIndexDisplayName: Int
            val columnIndexSize: Int

            var absolutePathOfImage: String
            var nameFile: String
            var size: Long
            var dateTaken: Long
            var item: MediaObj
            // No selection or sort order is passed, so every image row comes back in the
            // provider's default order.
            val projection = arrayOf<String>(
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.ImageColumns.TITLE
            )

            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            cursor = BaseApplication.getInstance().contentResolver
                .query(uri, projection, null, null, null)

            try {
            // A null cursor or a cursor with zero rows leaves the list empty.
            if (cursor != null && cursor.count > 0) {
                columnIndexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                columnIndexDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                columnIndexDisplayName =
                    cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                columnIndexSize = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
                if (cursor.moveToFirst()) {
                    do {
                        item = MediaObj()
                        // A null path or name in a row raises an exception when it is assigned to
                        // a non-null String, which ends the scan at that row. Rows added before it
                        // are still posted.
                        absolutePathOfImage = cursor.getString(columnIndexData)
                        item.path = absolutePathOfImage
                        dateTaken = cursor.getLong(columnIndexDate)
                        item.date = dateTaken
                        nameFile = cursor.getString(columnIndexDisplayName)
                        item.name = nameFile
                        size = cursor.getLong(columnIndexSize)
                        item.size = size
                        // 0 marks images here, while the video loader uses 1.
                        item.typeFile = 0 // image
                        allImages.add(item)
                    } while (cursor.moveToNext())
                }

            }
            } finally {
                // The cursor is closed here even when reading a row throws, before the outer catch
                // logs the error.
                cursor?.close()
            }
        } catch (e: Exception) {
            Log.e("IMAGES", e.toString())
        }

    }
    mutableMedia.postValue(allImages)
}
