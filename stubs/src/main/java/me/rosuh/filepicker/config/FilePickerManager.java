// Stand-in for AndroidFilePicker (me.rosuh:AndroidFilePicker is not served): a small working
// replacement of the calls the compose screen makes; the picked paths come back through obtainData().
package me.rosuh.filepicker.config;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {
    static final List<String> dataList = new ArrayList<>();
    static FilePickerConfig config;

    private FilePickerManager() {
    }

    public static FilePickerConfig from(Activity activity) {
        config = new FilePickerConfig(new WeakReference<>(activity));
        return config;
    }

    /** The paths picked in the last completed picker; release() empties it. */
    public static List<String> obtainData() {
        return dataList;
    }

    public static void release() {
        dataList.clear();
        config = null;
    }

    public static FilePickerConfig getConfig() {
        return config;
    }

    public static void saveData(List<String> paths) {
        dataList.clear();
        dataList.addAll(paths);
    }
}
