/*
 * Queries the device's external image store for each image's path, date added, display name and
 * size. Each row becomes a MediaObj tagged as type 0, and a copy of the collected list is posted
 * to mutableMedia. If the query or the reading throws, the error is logged and the rows read so
 * far are still posted, so observers can receive an empty or partial list.
 */
package com.cyvara.email.userinterface.compose.media

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.cyvara.email.common.BaseApplication
import com.cyvara.email.data.entity.MediaObj

fun MediaViewModel.getImageMediaTask() {
    val listMediaRetriever: MutableList<MediaObj> = ArrayList()
    var cursor: Cursor? = null
    try {
        var picture: Uri
        val projection = arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.TITLE
        )
        picture = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        cursor =
            BaseApplication.getInstance().contentResolver.query(
                picture!!,
                projection,
                null,
                null,
                null
            )

        // A null cursor or a cursor with zero rows skips the loop, and an empty list is posted.
        if (cursor != null && cursor.count > 0) {
            if (cursor.moveToFirst()) {
                do {
                    val mediaObj = MediaObj()
                    mediaObj.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    mediaObj.date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                    mediaObj.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    mediaObj.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
                    // Images are tagged 0 here, while the video task tags its items 1.
                    mediaObj.typeFile = 0
                    listMediaRetriever.add(mediaObj)
                } while (cursor.moveToNext())
            }
        }
    } catch (e: Exception) {
        Log.e("IMAGES", e.toString())
    } finally {
        // Closing the cursor here covers both the normal path and the path that throws.
        cursor?.close()
    }

    // postValue can be called from a background thread. The new ArrayList means observers get a
    // copy rather than the list that was filled here.
    mutableMedia.postValue(ArrayList(listMediaRetriever))
}
