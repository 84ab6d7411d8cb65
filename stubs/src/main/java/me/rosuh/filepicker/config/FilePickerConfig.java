// Stand-in for AndroidFilePicker (me.rosuh:AndroidFilePicker is not served): the picker settings.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import me.rosuh.filepicker.FilePickerActivity;

public final class FilePickerConfig {
    private final WeakReference<Activity> activityRef;
    private int themeId;
    private int maxSelectable = Integer.MAX_VALUE;

    FilePickerConfig(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public FilePickerConfig setTheme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public FilePickerConfig maxSelectable(int max) {
        this.maxSelectable = max;
        return this;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    /** Starts the picker; it answers RESULT_OK with the paths in FilePickerManager.obtainData(). */
    public void forResult(int requestCode) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
    }
}
