/*
 * Handles taps in the file manager list. A folder tap switches the toolbar to a back arrow, shows
 * loading and starts a background job that lists the folder's children, kept in the activity's
 * loadJob. A file tap toggles the file's selection in the activity's selectedFiles and refreshes
 * the selection bar with the file count and total size. All state lives on the held
 * FilesMangerActivity.
 */
package com.cyvara.email.userinterface.compose;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.FileItem;
import com.cyvara.email.userinterface.base.OnItemClickListener;
import app.ui.support.FileUtils;
import utils.ViewUtils;

import java.io.File;
import java.text.MessageFormat;

import kotlinx.coroutines.c0_2;
import kotlinx.coroutines.q1_2;

public final class FileItemClickListener implements OnItemClickListener {

    public final FilesMangerActivity activity;

    public FileItemClickListener(FilesMangerActivity filesMangerActivity) {
        this.activity = filesMangerActivity;
    }

    @Override
    public final void onItemClick(Object o, int n) {
        FileItem item = (FileItem) o;
        FilesMangerActivity activity = this.activity;
        if (item.isDirection()) {
            // Open the folder and load its children in the background
            ((Toolbar) activity.findViewCached(R.id.tool_bar_file_mng)).setNavigationIcon(R.drawable.icarrowleftback_svg);
            activity.showLoading();
            activity.loadJob = (q1_2) c0_2.n(activity, null, null, new FilesMangerActivity$displayChildFiles$1(activity, item, null), 3);
        } else {
            if (!item.isSelect()) {
                // When the activity reports that its selection limit is reached, the tap is
                // ignored entirely and no view changes.
                if (activity.isSelectionLimitReached()) {
                    return;
                }
                item.setSelect(true);
                activity.selectedFiles.add(new File(item.getPath()));
            } else {
                item.setSelect(false);
                // Removal works because File.equals compares pathnames, so a fresh File for the
                // same path matches the stored one.
                activity.selectedFiles.remove(new File(item.getPath()));
            }
            // notifyItemChanged(n) redraws only the tapped row, so its check state matches the
            // setSelect call above.
            activity.getFileAdapter().notifyItemChanged(n);
            if (!activity.selectedFiles.isEmpty()) {
                // 0 is View.VISIBLE and 8 below is View.GONE; the fade-in animation runs only when
                // the bar was hidden before this tap.
                if (((LinearLayout) activity.findViewCached(R.id.lnl_info_select)).getVisibility() != 0) {
                    ((LinearLayout) activity.findViewCached(R.id.lnl_info_select)).setVisibility(0);
                    LinearLayout layout = (LinearLayout) activity.findViewCached(R.id.lnl_info_select);
                    ViewUtils.animateVisibility(layout, true);
                }
            } else {
                ((LinearLayout) activity.findViewCached(R.id.lnl_info_select)).setVisibility(8);
            }
            ((TextView) activity.findViewCached(R.id.tv_quantity))
                    .setText(MessageFormat.format("{0} {1}", Integer.valueOf(activity.selectedFiles.size()), activity.getString(R.string.files)));
            ((TextView) activity.findViewCached(R.id.tv_all_size)).setText(FileUtils.formatFileSize(FileUtils.getTotalSize(activity.selectedFiles)));
        }
    }
}
