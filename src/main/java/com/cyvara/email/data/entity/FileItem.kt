/*
 * Describes one file or directory entry. It is built either from a java.io.File or from a Parcel,
 * and entries sort by case-insensitive name. The File constructor fills name, absolute path,
 * directory flag, modified time and length, then counts the readable, non-hidden children.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.cyvara.email.data.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.File

data class FileItem(var name: String?, var path: String?, var isDirection: Boolean = false,
                    var date: Long, var size: Long, var isSelect: Boolean = false,
                    var countChild: Int = 0, var isSdCard: Boolean = false) : Parcelable,
    Comparable<FileItem> {
    /**
     * Sets countChild to the number of children that are readable and not hidden. When listFiles
     * returns null, as for a plain file, countChild is 0.
     */
    fun countChild(file: File) {
        var i = 0
        val files = file.listFiles()
        if (files != null) {
            var j = 0
            val len = files.size
            while (i < len) {
                val f = files[i]
                if (f.canRead() && !f.isHidden) {
                    j++
                }
                i++
            }
            // After the loop i equals len, so it is replaced with the filtered count. For example,
            // 5 entries with 2 hidden give 3.
            i = j
        }
        countChild = i
    }

    /**
     * Compares lowercased names, so "b.txt" sorts after "A.txt". A null name here throws
     * IllegalArgumentException, and a null name on other throws NullPointerException through the
     * !! operator.
     */
    override fun compareTo(other: FileItem): Int {
        name?.let {
            val n1 = it.lowercase()
            val n2 = other.name!!.lowercase()
            return n1.compareTo(n2)
        } ?: throw IllegalArgumentException()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(path)
        // Booleans are stored as 1 or 0. createFromParcel reads them back as non-zero in this same
        // order.
        out.writeInt(if (isDirection) 1 else 0)
        out.writeLong(date)
        out.writeLong(size)
        out.writeInt(if (isSelect) 1 else 0)
        out.writeInt(countChild)
        out.writeInt(if (isSdCard) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileItem> {
            override fun createFromParcel(source: Parcel): FileItem {
             return FileItem(source.readString(), source.readString(), source.readInt() != 0,source.readLong(), source.readLong(),source.readInt() != 0,source.readInt(),source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<FileItem?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * isSelect and isSdCard keep their false defaults. countChild is filled only after the primary
     * constructor runs.
     */
    constructor(file: File) : this(file.name, file.absolutePath, file.isDirectory, file.lastModified(),file.length()){
        countChild(file)
    }
}
