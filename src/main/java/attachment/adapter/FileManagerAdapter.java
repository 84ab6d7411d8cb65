/*
 * Lists files and folders to choose from. Each row shows a name, a type icon, a date, a size or
 * child count, and a highlight with a tick when selected. Row taps go to the callback, which
 * decides the item's selection state. The holder then redraws that row, so the highlight follows
 * the item's isSelect flag. DiffUtil compares rows by FileItem equality for both identity and
 * contents.
 */
package attachment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.FileItem;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;


import kotlin.jvm.internal.Intrinsics;

import app.ui.dialog.FileUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class FileManagerAdapter extends BaseListAdapter<FileItem> {

    /**
     * Told of each row tap: onFileSelected for a folder or an unticked file, onFileDeselected for
     * a ticked file.
     */
    public interface OnFileActionListener {
        void onFileSelected(FileItem file);

        void onFileDeselected(FileItem file);
    }

    /**
     * Receives every row tap; onItemClick calls it with no null check, so it is set before rows
     * can be tapped.
     */
    public OnFileActionListener callback;

    @Override
    public BaseViewHolder<FileItem> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_manager_compose, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new FileManagerViewHolder(view);
    }

    public FileManagerAdapter(Context context) {
        // Identity and contents both use FileItem equality, so any changed field makes DiffUtil
        // treat the entry as removed and reinserted rather than updated in place.
        super(new DiffUtil.ItemCallback<FileItem>() {
            @Override
            public boolean areItemsTheSame(FileItem oldItem, FileItem newItem) {
                return Intrinsics.areEqual(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(FileItem oldItem, FileItem newItem) {
                return Intrinsics.areEqual(oldItem, newItem);
            }
        }, context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final class FileManagerViewHolder extends BaseViewHolder<FileItem> {

        public FileManagerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(FileItem item, int position) {
            // Folders always get the folder icon. Files are tested by path, first as an image,
            // then as a video, and otherwise get the default icon.
            Intrinsics.checkNotNullParameter(item, "item");
            ((TextView) findCachedView(R.id.tv_name)).setText(item.getName());

            ((ImageView) findCachedView(R.id.iv_thumbnail)).setImageResource(item.isDirection() ?
                    R.drawable.ic_browser_folder_blue :
                    FileUtils.isImageFile(item.getPath()) ?
                            R.drawable.ic_file_is_image_blue :
                            FileUtils.isVideoFile(item.getPath()) ?
                                    R.drawable.ic_file_is_video_blue :
                                    R.drawable.ic_file_default);

            long j = item.getDate();
            String formattedDate;

            // A zero date shows a blank label rather than formatting the start of the epoch.
            if (j == 0L) {
                formattedDate = "";
            } else {
                // The value is epoch milliseconds. hh is the 12-hour clock and the AM/PM marker is
                // printed, so 14:05 and 02:05 show as 02:05 PM and 02:05 AM.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy, hh:mm a", Locale.getDefault());
                formattedDate = simpleDateFormat.format(j);
                Intrinsics.checkNotNullExpressionValue(formattedDate, "dateFormat.format(this)");
            }
            ((TextView) findCachedView(R.id.tv_more_info)).setText(formattedDate);
            // Files show their formatted size. Folders show the child count directly followed by a
            // string resource, plural only above one, so 0 and 1 both use the singular string.
            if (!item.isDirection()) {
                ((TextView) findCachedView(R.id.tv_capacity)).setText(FileUtils.formatFileSize(item.getSize()));
            } else {
                ((TextView) findCachedView(R.id.tv_capacity)).setText(item.getCountChild() > 1 ? item.getCountChild() + context.getString(R.string.files) : item.getCountChild() + context.getString(R.string.file));
            }
            ((RelativeLayout) findCachedView(R.id.rlt_main)).setBackgroundColor(ContextCompat.getColor(
                    context,
                    item.isSelect() ? R.color.color_file_selected : R.color.transparent
            ));
            ((ImageView) findCachedView(R.id.iv_select)).setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onItemClick(FileItem item, int position) {
            // The branch follows the item's selection state at tap time: a ticked file is reported
            // as deselected, anything else as selected.
            if (item.isSelect()) {
                callback.onFileDeselected(item);
            } else {
                callback.onFileSelected(item);
            }
            // The listener sets isSelect, so the row is redrawn after it.
            notifyItemChanged(position);
        }

        /**
         * Caches each child view after its first lookup; ids that are not found stay uncached and
         * are searched again.
         */
        public final View findCachedView(int id) {
            View cachedView = (View) views.get(id);
            if (cachedView == null && itemView != null) {
                View cachedView1 = itemView.findViewById(id);
                if (cachedView1 != null) {
                    views.put(id, cachedView1);
                    cachedView = cachedView1;
                }
            }
            return cachedView;
        }

        public LinkedHashMap views = new LinkedHashMap();
    }
}
