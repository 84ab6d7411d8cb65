/*
 * Describes one attachment: its id, name, local path, size and an optional downloaded path, with
 * the fields marked @Expose for Gson and also parcelled. The thumbnail bitmap is transient and is
 * not parcelled, so it is lost in both round trips.
 */
package com.cyvara.email.data.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import app.ui.support.StringUtils;

import java.io.File;

public class EmailAttachmentFile implements Parcelable {
    @Expose
    public String id = "0";
    @Expose
    public String name = "";
    @Expose
    public String path;
    @Expose
    public long size;
    public transient Bitmap thumbnail;
    @Expose
    private String pathDownloaded;

    /**
     * Prefers the downloaded path when it is non-empty and otherwise returns path, which may be
     * null.
     */
    public String getPathDownloaded(){
        if(!TextUtils.isEmpty(pathDownloaded)) return pathDownloaded;
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * Computes the size lazily from the file at path and caches it in size. It returns 0 when path
     * is empty or the file is missing. A zero-length file also leaves size at 0, so each later
     * call checks the disk again.
     */
    public long getSize() {
        if (size > 0) return size;
        if(!StringUtils.isEmptyOrNull(path)&&new File(path).exists()){
            size = new File(path).length();
            return size;
        }
        return 0;
    }

    public void setPathDownloaded(String pathDownloaded) {
        this.pathDownloaded = pathDownloaded;
    }

    public EmailAttachmentFile(){

    }

    /**
     * The field order must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(pathDownloaded);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public EmailAttachmentFile(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        pathDownloaded = in.readString();
    }

    public static final Creator<EmailAttachmentFile> CREATOR = new Creator<EmailAttachmentFile>() {
        @Override
        public EmailAttachmentFile createFromParcel(Parcel in) {
            return new EmailAttachmentFile(in);
        }

        @Override
        public EmailAttachmentFile[] newArray(int size) {
            return new EmailAttachmentFile[size];
        }
    };
}
