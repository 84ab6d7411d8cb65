/*
 * Does the same scan as the image loader, but against the external video store: each row becomes a
 * MediaObj with typeFile 1, and the list is posted to mutableVideoMedia whatever the query's
 * outcome. It keeps the same layers: a finally that closes the cursor, an Exception catch that
 * logs under the VIDEOS tag, and an outer runCatching that absorbs any other throwable.
 */
package com.cyvara.email.userinterface.compose.media

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.cyvara.email.common.BaseApplication
import com.cyvara.email.data.entity.MediaObj
import java.util.ArrayList

internal fun AllMediaViewModel.loadVideoMedia() {
    val allVideos: ArrayList<MediaObj> = ArrayList()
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
            // Unlike the image projection, no title column is requested. No filter or sort order
            // is passed, so every video row is returned.
            val projection = arrayOf<String>(
                MediaStore.MediaColumns.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE
            )
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            cursor = BaseApplication.getInstance().contentResolver
                .query(uri, projection, null, null, null)
            try {
            // A null cursor or an empty result posts an empty list.
            if (cursor != null && cursor.count > 0) {
                columnIndexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                columnIndexDate = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
                columnIndexDisplayName =
                    cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
                columnIndexSize = cursor.getColumnIndex(MediaStore.Video.Media.SIZE)

                if (cursor.moveToFirst()) {
                    do {
                        item = MediaObj()
                        // A null path or name in a row throws on assignment to a non-null String,
                        // stopping the scan at that row; videos read before it are kept.
                        absolutePathOfImage = cursor.getString(columnIndexData)
                        item.path = absolutePathOfImage
                        dateTaken = cursor.getLong(columnIndexDate)
                        item.date = dateTaken
                        nameFile = cursor.getString(columnIndexDisplayName)
                        item.name = nameFile
                        size = cursor.getLong(columnIndexSize)
                        item.size = size
                        item.typeFile = 1 // video

                        allVideos.add(item)
                    } while (cursor.moveToNext())
                }
            }
            } finally {
                // The cursor is closed on both normal and failing paths before the catch below
                // runs.
                cursor?.close()
            }

        } catch (e: Exception) {
            Log.e("VIDEOS", e.toString())
        }
    }

    // This post runs after both success and failure, so observers always receive a list, possibly
    // empty.
    mutableVideoMedia.postValue(allVideos)
}
