/*
 * Holds one media entry: path, name, size, type code, date, selection flag and an optional
 * thumbnail. It can be passed through a Parcel and sorts by date, newest first.
 */
package com.cyvara.email.data.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class MediaObj(var path: String = "", var name: String = "", var size: Long = 0L,
                    var typeFile: Int = 0, var date: Long = 0L, var isSelected: Boolean = false,@Transient
                    var thumbnail: Bitmap? = null ) : Parcelable, Comparable<MediaObj> {
    // Newest first
    override fun compareTo(other: MediaObj): Int {
        // Dates 200 and 100 give -1, so 200 sorts first. Equal dates compare as 0.
        return when {
            this.date > other.date -> {
                -1
            }
            this.date < other.date -> {
                1
            }
            else -> {
                0
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        out.writeString(name)
        out.writeLong(size)
        out.writeInt(typeFile)
        out.writeLong(date)
        out.writeInt(if (isSelected) 1 else 0)
        // The Bitmap is written as a Parcelable despite @Transient, which only affects Java
        // serialization. A null thumbnail is written as null and read back as null.
        out.writeParcelable(thumbnail,flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaObj> {
            override fun createFromParcel(parcel: Parcel): MediaObj {
                // Fields are read in the same order writeToParcel wrote them. path and name are
                // non-null Strings, so the !! checks hold for parcels written by this class.
                return MediaObj(parcel.readString()!!, parcel.readString()!!, parcel.readLong(),parcel.readInt(), parcel.readLong(),parcel.readInt() != 0,parcel.readParcelable(MediaObj::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<MediaObj?> {
                return arrayOfNulls(size)

            }

        }
    }
}
