/*
 * Finds the storage roots a file browser can start from, together with the children of any folder.
 * collectStorageRoots records the primary external storage and looks for a secondary card, first
 * in the SECONDARY_STORAGE variable and then through FileUtils or the app's external files
 * directories. It also saves the card's last path segment as the SD card name in SharedPreference.
 * It returns "/" paired with the roots that exist.
 */
package com.cyvara.email.userinterface.compose;

import android.content.Context;
import android.os.Environment;

import com.cyvara.email.data.entity.FileItem;
import com.cyvara.email.data.local.preference.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.animation.EmailValidator;
import app.ui.dialog.FileUtils;
import compat.ContextColorHelper;
import kotlin.Pair;

public final class StorageRootsHelper {
    public final Context appContext;
    public File externalStorage;
    public File internalStorage;
    /**
     * Set to true on construction and again on each collect call. Nothing shown here sets it
     * false.
     */
    public boolean rootsLoaded = true;
    public File secondaryStorage;

    public StorageRootsHelper(Context context) {
        this.appContext = context;
    }

    public final Pair<String, List<FileItem>> collectStorageRoots() {
        this.rootsLoaded = true;
        this.externalStorage = Environment.getExternalStorageDirectory();
        // The environment variable is only a first guess. A card path found below can replace it.
        if (System.getenv("SECONDARY_STORAGE") != null) {
            this.secondaryStorage = new File(System.getenv("SECONDARY_STORAGE"));
        }
        Context context = this.appContext;
        String str = null;
        try {
            String sdCardPath = FileUtils.getSdCardPath(context);
            if (sdCardPath.isEmpty()) {
                File[] dirs = ContextColorHelper.ExternalStorage.getExternalFilesDirs(context, "mounted");
                // Index 0 of the directories is primary storage, so the scan starts at 1. For
                // example, "/storage/ABCD-1234/Android/data/pkg/files" is cut at "/Android/data/"
                // to "/storage/ABCD-1234".
                if (dirs.length >= 2) {
                    for (int i = 1; i < dirs.length; i++) {
                        if (dirs[i] != null) {
                            String path = dirs[i].getPath();
                            int index = path.indexOf("/Android/data/");
                            // A path without "/Android/data/" makes indexOf return -1, so
                            // substring throws. The outer catch then ends the search with str
                            // still null.
                            String root = path.substring(0, index);
                            // A root is taken only when File.length reports nonzero. The scan
                            // stops at the first such root.
                            if (new File(root).length() != 0) {
                                try {
                                    String[] parts = root.split("\\/");
                                    SharedPreference.INSTANCE.setSDCardName(parts[parts.length - 1]);
                                } catch (Exception ignored) {
                                }
                                str = path.substring(0, index);
                                break;
                            }
                        }
                    }
                }
            } else if (new File(sdCardPath).length() != 0) {
                try {
                    String[] parts = sdCardPath.split("\\/");
                    SharedPreference.INSTANCE.setSDCardName(parts[parts.length - 1]);
                } catch (Exception ignored) {
                }
                str = sdCardPath;
            }
        } catch (Exception ignored) {
        }
        // str replaces secondaryStorage only when EmailValidator.isValid accepts it. Otherwise the
        // environment value, if any, stays.
        if (EmailValidator.isValid(str)) {
            this.secondaryStorage = new File(str);
        }
        List arrayList = new ArrayList();
        // The secondary card is listed before primary storage, and a root that doesn't exist is
        // left out, so the list holds zero, one or two items.
        File secondary = this.secondaryStorage;
        if (secondary != null) {
            if (secondary.exists()) {
                arrayList.add(new FileItem(this.secondaryStorage));
            }
        }
        File external = this.externalStorage;
        if (external != null) {
            if (external.exists()) {
                arrayList.add(new FileItem(this.externalStorage));
            }
        }
        return new Pair<>("/", arrayList);
    }

    public final List<FileItem> listFileItems(File file) {
        ArrayList<FileItem> arrayList = new ArrayList<>();
        // listFiles returns null when the file is not a directory or can't be read, so this
        // returns an empty list then.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                arrayList.add(new FileItem(child));
            }
        }
        return arrayList;
    }
}
