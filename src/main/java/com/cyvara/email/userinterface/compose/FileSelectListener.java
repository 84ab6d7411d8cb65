/*
 * Handles taps on file manager list items. A directory tap sets a back arrow on the toolbar, shows
 * a loading message and asks the activity to list that directory's children. A file tap toggles
 * its selected flag and adds or removes its File in the activity's selected paths. After a toggle,
 * the listener redraws the tapped row, shows or hides the selection bar, and rewrites the count
 * and total size labels. All state lives in the activity, and this listener holds only a reference
 * to it.
 */
package com.cyvara.email.userinterface.compose;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.FileItem;
import com.cyvara.email.userinterface.base.OnItemClickListener;

import app.ui.dialog.FileUtils;

import utils.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.MessageFormat;
import java.util.Objects;

/**
 * Click handler for the file manager list. Directories are opened, and files toggle their
 * membership in the activity's selectedPaths.
 */
public final class FileSelectListener implements OnItemClickListener {
    /**
     * Must be non-null, since every click dereferences it after the requireNonNull check.
     */
    public final FilesMangerActivity activity;

    public FileSelectListener(FilesMangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item, int position) {
        FileItem fileItem = (FileItem) item;
        Intrinsics.checkNotNullParameter(fileItem, "item");
        FilesMangerActivity activity = this.activity;
        Objects.requireNonNull(activity);
        if (fileItem.isDirection()) {
            // Open the directory and load its children in the background
            ((Toolbar) activity.findViewById(R.id.tool_bar_file_mng)).setNavigationIcon(R.drawable.icarrowleftback_svg);
            activity.showLoadingMessage();
            activity.displayChildFiles(fileItem);
        } else {
            if (!fileItem.isSelect()) {
                // Only adding a file is gated by checkAttachmentSize. Removing a selected file is
                // always allowed.
                if (activity.checkAttachmentSize()) {
                    // When the check returns true, the file stays unselected and no view is
                    // updated.
                    return;
                }
                fileItem.setSelect(true);
                activity.getSelectedPaths().add(new File(fileItem.getPath()));
            } else {
                fileItem.setSelect(false);
                // Removal works with a new File because File equality compares pathnames, so it
                // matches the File added earlier for the same path.
                activity.getSelectedPaths().remove(new File(fileItem.getPath()));
            }
            activity.getMAdapter().notifyItemChanged(position);
            // Show the selection info bar only while something is selected
            if (!activity.getSelectedPaths().isEmpty()) {
                // Visibility 0 is View.VISIBLE and 8 is View.GONE. Animating only on the
                // hidden-to-visible change stops the animation from replaying on each extra
                // selection.
                if (((LinearLayout) activity.findViewById(R.id.lnl_info_select)).getVisibility() != 0) {
                    ((LinearLayout) activity.findViewById(R.id.lnl_info_select)).setVisibility(0);
                    LinearLayout layout = (LinearLayout) activity.findViewById(R.id.lnl_info_select);
                    Intrinsics.checkNotNullExpressionValue(layout, "lnl_info_select");
                    ViewUtils.animateVisibility(layout, true);
                }
            } else {
                ((LinearLayout) activity.findViewById(R.id.lnl_info_select)).setVisibility(8);
            }
            ((TextView) activity.findViewById(R.id.tv_quantity))
                    .setText(MessageFormat.format("{0} {1}", Integer.valueOf(activity.getSelectedPaths().size()),
                    activity.getString(R.string.msg_selected)));
            ((TextView) activity.findViewById(R.id.tv_all_size))
                    .setText(FileUtils.formatFileSize(FileUtils.totalSize(activity.getSelectedPaths())));
        }
    }
}
