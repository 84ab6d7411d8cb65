/*
 * Queries the device's external video store for each video's path, date added, display name and
 * size. Each row becomes a MediaObj tagged as type 1, and a copy of the list is posted to
 * mutableVideoMedia. Any exception is logged, and whatever rows were read before it are still
 * posted, so the result may be empty or partial.
 */
package com.cyvara.email.userinterface.compose.media

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.cyvara.email.common.BaseApplication
import com.cyvara.email.data.entity.MediaObj

fun MediaViewModel.getVideoMediaTask() {
    val listMediaRetriever: MutableList<MediaObj> = ArrayList()
    var cursor: Cursor? = null
    try {
        var video: Uri
        val projection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE
        )
        video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        cursor =
            BaseApplication.getInstance().contentResolver.query(
                video!!,
                projection,
                null,
                null,
                null
            )

        // If the query returns null or no rows, the loop is skipped and an empty list is posted.
        if (cursor != null && cursor.count > 0) {
            if (cursor.moveToFirst()) {
                do {
                    val mediaObj = MediaObj()
                    mediaObj.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                    mediaObj.date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
                    mediaObj.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                    mediaObj.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))
                    // Type 1 marks videos, while the image task tags its items 0.
                    mediaObj.typeFile = 1
                    listMediaRetriever.add(mediaObj)
                } while (cursor.moveToNext())
            }

            cursor.close()
        }
    } catch (e: Exception) {
        Log.e("VIDEOS", e.toString())
    } finally {
        cursor?.close()

    }

    // postValue is used so this can run off the main thread. The posted ArrayList is a copy of the
    // list built above.
    mutableVideoMedia.postValue(ArrayList(listMediaRetriever))
}
