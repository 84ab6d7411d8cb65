package com.cyvara.email.userinterface.compose;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.FileItem;
import com.cyvara.email.userinterface.base.ItemClickListener;

import app.ui.dialog.FileUtils;

import helpers.ViewUtils;

import kotlin.collections.h_2;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.MessageFormat;
import java.util.Objects;

/**
 * Click handler for the file manager list. Directories are opened, and files toggle their
 * membership in the activity's selectedFiles.
 */
public final class FileSelectListener implements ItemClickListener {
    public final FilesMangerActivity activity;

    public FileSelectListener(FilesMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item, int position) {
        FileItem fileItem = (FileItem) item;
        Intrinsics.checkNotNullParameter(fileItem, "item");
        FilesMangerActivity activity = this.activity;
        int activityFlag = FilesMangerActivity.DEFAULT_FLAG;
        Objects.requireNonNull(activity);
        // A directory is always navigated into and is never added to the selection.
        if (fileItem.isDirection()) {
            // Open the directory and load its children in the background
            ((Toolbar) activity.findViewById(R.id.tool_bar_file_mng)).setNavigationIcon(R.drawable.icarrowleftback_svg);
            activity.prepareDirectoryChange();
            activity.displayJob = h_2.k(activity, null, null,
                    new FilesMangerActivity$displayChildFiles$1(activity, fileItem, null), 3, null);
        } else {
            if (!fileItem.isSelect()) {
                // Only adding a file is gated by isSelectionBlocked. Removing a selected file is
                // always allowed.
                if (activity.isSelectionBlocked()) {
                    return;
                }
                fileItem.setSelect(true);
                activity.selectedFiles.add(new File(fileItem.getPath()));
            } else {
                fileItem.setSelect(false);
                // Removing with a freshly built File works because File equality compares the
                // path, not the instance.
                activity.selectedFiles.remove(new File(fileItem.getPath()));
            }
            // Redraws only this row so that its check state matches the isSelect value just
            // changed.
            activity.getAdapter().notifyItemChanged(position);
            // Show the selection info bar only while something is selected
            if (!activity.selectedFiles.isEmpty()) {
                // Visibility 0 is VISIBLE and 8 is GONE. The animation plays only when the bar
                // goes from hidden to shown, so further selections do not replay it.
                if (((LinearLayout) activity.findViewById(R.id.lnl_info_select)).getVisibility() != 0) {
                    ((LinearLayout) activity.findViewById(R.id.lnl_info_select)).setVisibility(0);
                    LinearLayout layout = (LinearLayout) activity.findViewById(R.id.lnl_info_select);
                    Intrinsics.checkNotNullExpressionValue(layout, "lnl_info_select");
                    ViewUtils.animateVisible(layout, true);
                }
            } else {
                ((LinearLayout) activity.findViewById(R.id.lnl_info_select)).setVisibility(8);
            }
            ((TextView) activity.findViewById(R.id.tv_quantity))
                    .setText(MessageFormat.format("{0} {1}", Integer.valueOf(activity.selectedFiles.size()),
                    activity.getString(R.string.msg_selected)));
            ((TextView) activity.findViewById(R.id.tv_all_size))
                    .setText(FileUtils.formatSize(FileUtils.getTotalSize(activity.selectedFiles)));
        }
    }
}
