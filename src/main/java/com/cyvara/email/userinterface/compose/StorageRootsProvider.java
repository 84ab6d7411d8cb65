/*
 * Builds the top level of the file browser and lists folders below it. loadStorageRoots finds the
 * primary external storage and a secondary volume, stores both in fields and returns them as
 * FileItems under the "/" label. The secondary volume is first taken from SECONDARY_STORAGE. A
 * path from FileUtils.getSecondaryStoragePath then overrides it, or, when that path is empty, a
 * path found among the app's external files dirs. listFileItems lists the children of a folder.
 */
package com.cyvara.email.userinterface.compose;

import android.content.Context;
import android.os.Environment;

import com.cyvara.email.data.entity.FileItem;
import com.cyvara.email.data.local.preference.SharedPreference;
import androidx.core.content.ContextCompat;
import app.ui.dialog.FileUtils;
import app.mail.util.EmailDomainUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class StorageRootsProvider {

    public final Context context;

    public File externalStorage;

    public boolean initialized;

    public File secondaryStorage;

    public File sdCardDir;

    public StorageRootsProvider(Context context) {
        this.context = context;
        this.initialized = true;
    }

    public final Pair<String, List<FileItem>> loadStorageRoots() {
        this.initialized = true;
        this.externalStorage = Environment.getExternalStorageDirectory();
        if (System.getenv("SECONDARY_STORAGE") != null) {
            String env = System.getenv("SECONDARY_STORAGE");
            this.secondaryStorage = new File(env);
        }
        Context context = this.context;
        String str = null;
        try {
            String path = FileUtils.getSecondaryStoragePath(context);
            if (path.isEmpty()) {
                // Look for a removable volume among the app's external files dirs
                File[] externals = ContextCompat.getExternalFilesDirs(context, "mounted");
                // Entry 0 of getExternalFilesDirs is the primary storage, so the scan starts at 1
                // and stops at the first usable volume.
                if (externals.length >= 2) {
                    for (int i2 = 1; i2 < externals.length; i2++) {
                        File file = externals[i2];
                        if (file != null) {
                            String path2 = file.getPath();
                            // The volume root is the text before "/Android/data/", so
                            // "/storage/AB12-CD34/Android/data/app/files/mounted" gives
                            // "/storage/AB12-CD34", whose last segment is saved as the SD card
                            // name.
                            int indexOf = path2.indexOf("/Android/data/");
                            String substring = path2.substring(0, indexOf);
                            // A root is accepted only when File.length reports a non-zero value
                            // for it; a zero length skips the entry.
                            if (new File(substring).length() != 0) {
                                try {
                                    String[] parts = substring.split("\\/");
                                    SharedPreference.INSTANCE.setSDCardName(parts[parts.length - 1]);
                                } catch (Exception e) {
                                }
                                str = path2.substring(0, indexOf);
                                break;
                            }
                        }
                    }
                }
            } else {
                if (new File(path).length() != 0) {
                    try {
                        String[] parts = path.split("\\/");
                        SharedPreference.INSTANCE.setSDCardName(parts[parts.length - 1]);
                    } catch (Exception e2) {
                    }
                    str = path;
                }
            }
        } catch (Exception e3) {
        }
        // Any exception above leaves str null, so the volume from the environment variable, if
        // any, is kept.
        if (EmailDomainUtils.isNotEmpty(str)) {
            this.secondaryStorage = new File(str);
        }
        List allItems = new ArrayList();
        // Roots are listed secondary first, then primary. Each is added only if it exists, so the
        // list can be empty.
        if (this.secondaryStorage != null) {
            if (this.secondaryStorage.exists()) {
                File file2 = this.secondaryStorage;
                allItems.add(new FileItem(file2));
            }
        }
        if (this.externalStorage != null) {
            if (this.externalStorage.exists()) {
                File file3 = this.externalStorage;
                allItems.add(new FileItem(file3));
            }
        }
        return new Pair<>("/", allItems);
    }

    public final List<FileItem> listFileItems(File file) {
        File directory = file;
        List items = new ArrayList();
        // listFiles returns null for a path that is not a directory or on an I/O error, which
        // gives an empty list; otherwise the order is whatever listFiles returns.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File it : children) {
                items.add(new FileItem(it));
            }
        }
        return items;
    }

}
