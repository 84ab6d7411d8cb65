/*
 * Fills a FileItem receiver from a File's name, absolute path, directory flag, modification time
 * and length, and returns that same object. A null file leaves the item unchanged; a null receiver
 * throws.
 */
package com.cyvara.email.data.entity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileItemKt {

    public static final FileItem createFromFiles(final FileItem fileItem, File file) {
        Intrinsics.checkNotNullParameter(fileItem, "<this>");
        if (file != null) {
            fileItem.setName(file.getName());
            fileItem.setPath(file.getAbsolutePath());
            fileItem.setDirection(file.isDirectory());
            fileItem.setDate(file.lastModified());
            fileItem.setSize(file.length());
            if (file.isDirectory()) {
                fileItem.countChild(file);
            }
        }
        return fileItem;
    }
}
