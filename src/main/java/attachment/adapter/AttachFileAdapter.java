/*
 * Lists email attachments, showing each one's name, size and a type icon, with a delete button on
 * every row. The adapter gives DiffUtil a callback that tells rows apart by name and downloaded
 * path. Each bind first works out where the file sits on disk, then picks a thumbnail or icon from
 * that path and the name. The resolved path is written back onto the item, so later binds and any
 * other holder of the same object see it. Delete taps go to the public listener field, which the
 * owning screen sets.
 */
package attachment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;

import app.mail.util.EmailDomainUtils;

import kotlin.jvm.internal.Intrinsics;

import app.ui.dialog.FileUtils;

import utils.ViewUtils;

import java.io.File;
import java.util.LinkedHashMap;

public final class AttachFileAdapter extends BaseListAdapter<EmailAttachmentFile> {

    /**
     * Receives the adapter position of the row whose delete button was tapped; while it is null,
     * delete taps are ignored.
     */
    public OnDeleteListener listener;

    @Override
    public BaseViewHolder<EmailAttachmentFile> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still size it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…tach_file, parent, false)");
        return new AttachFileViewHolder(view);
    }

    public AttachFileAdapter(Context context) {
        // Two entries are the same row when both name and downloaded path match, and unchanged
        // when id and path match. A new id or path rebinds the row in place rather than removing
        // and reinserting it.
        super(new DiffUtil.ItemCallback<EmailAttachmentFile>() {
            @Override
            public boolean areItemsTheSame(EmailAttachmentFile oldItem, EmailAttachmentFile newItem) {
                return Intrinsics.areEqual(oldItem.name, newItem.name) && Intrinsics.areEqual(oldItem.getPathDownloaded(), newItem.getPathDownloaded());
            }

            @Override
            public boolean areContentsTheSame(EmailAttachmentFile oldItem, EmailAttachmentFile newItem) {
                return Intrinsics.areEqual(oldItem.id, newItem.id) && Intrinsics.areEqual(oldItem.path, newItem.path);
            }
        }, context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final class AttachFileViewHolder extends BaseViewHolder<EmailAttachmentFile> {
        
        public static final int ZERO = 0;

        public AttachFileViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(EmailAttachmentFile item, int position) {
            String filePath;
            Intrinsics.checkNotNullParameter(item, "item");
            EmailAttachmentFile attachFile = (EmailAttachmentFile) item;
            // An empty name hides the label instead of showing a blank line.
            if (attachFile.name.length() == ZERO) {
                ((TextView) findCachedView(R.id.tv_name)).setVisibility(View.GONE);
            } else {
                ((TextView) findCachedView(R.id.tv_name)).setVisibility(View.VISIBLE);
                ((TextView) findCachedView(R.id.tv_name)).setText(attachFile.name);
            }
            String downloadedPath = attachFile.getPathDownloaded();

            // Falls back to the cache folder, then the public folder, then the path stored in preferences
            if ((downloadedPath == null || downloadedPath.length() == 0) || !new File(downloadedPath).exists()) {
                // The cache-folder and public-folder candidates use the same file name from
                // getAttachmentFileName; only the folder differs.
                filePath = FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(attachFile));
                if (!(new File(filePath).exists())) {
                    filePath = FileUtils.joinPath(FileUtils.getPublicDirectoryForFile(attachFile.name), FileUtils.getAttachmentFileName(attachFile));
                    if (!(new File(filePath).exists())) {
                        // The preference lookup is keyed by that same file name. A null result
                        // becomes "", and a stored non-empty path whose file is gone is cleared to
                        // "".
                        filePath = SharedPreference.INSTANCE.getPathAttachFileByKey(FileUtils.getAttachmentFileName(attachFile));
                        if (filePath != null) {
                            Intrinsics.checkNotNullExpressionValue(filePath, "filePath");
                            if ((filePath.length() > 0) && !new File(filePath).exists()) {
                                filePath = "";
                            }
                        } else {
                            filePath = "";
                        }
                    }
                }
            } else {
                Intrinsics.checkNotNullExpressionValue(downloadedPath, "filePath");
                filePath = downloadedPath;
            }
            // The resolved path, possibly "", replaces the item's downloaded path. The next bind
            // skips the search while that file still exists.
            attachFile.setPathDownloaded(filePath);

            // A thumbnail is loaded from the file only when the resolved path is non-empty and
            // names an image or video. The icon assignment below writes to the same ImageView
            // afterwards.
            if (EmailDomainUtils.isNotEmpty(attachFile.getPathDownloaded()) && (FileUtils.isImageFile(attachFile.getPathDownloaded()) || FileUtils.isVideoFile(attachFile.getPathDownloaded()))) {
                ImageView imv_thumbnail = (ImageView) findCachedView(R.id.imv_thumbnail);
                Intrinsics.checkNotNullExpressionValue(imv_thumbnail, "imv_thumbnail");
                String pathDownloaded = attachFile.getPathDownloaded();
                Intrinsics.checkNotNullExpressionValue(pathDownloaded, "attachFile.pathDownloaded");
                ViewUtils.loadImageFile(imv_thumbnail, pathDownloaded);
            }
            // cloneType prefers the stored path and falls back to the resolved download path. With
            // the name it picks the icon in this order: generic when both are empty, then image,
            // apk, html, video, xls/xlsx (name only), doc/docx, else generic. For example
            // "notes.xlsx" fails the "xls" suffix test but matches "xlsx", giving ic_excel.
            String cloneType = attachFile.path;
            if (cloneType == null) {
                cloneType = attachFile.getPathDownloaded();
            }

            ((ImageView) findCachedView(R.id.imv_thumbnail)).setImageResource(((attachFile.name.length() == ZERO) && ((cloneType == null) || (cloneType.length() == ZERO))) ? R.drawable.ic_attach_file :
                    (FileUtils.isImageFile(attachFile.name) || FileUtils.isImageFile(cloneType)) ? R.drawable.ic_attach_image :
                            (attachFile.name.endsWith("apk") || (!TextUtils.isEmpty(cloneType) && cloneType.endsWith("apk"))) ? R.drawable.ic_attach_apk :
                                    (attachFile.name.endsWith("html") || (!TextUtils.isEmpty(cloneType) && cloneType.endsWith("html"))) ? R.drawable.ic_attach_html :
                                            (FileUtils.isVideoFile(attachFile.name) || FileUtils.isVideoFile(cloneType)) ? R.drawable.ic_attach_video :
                                                    attachFile.name.endsWith("xls") ? R.drawable.ic_excel :
                                                            attachFile.name.endsWith("xlsx") ? R.drawable.ic_excel :
                                                                    (!TextUtils.isEmpty(cloneType) && (cloneType.endsWith("doc") || cloneType.endsWith("docx"))) ? R.drawable.ic_wword :
                                                                            attachFile.name.endsWith("doc") ? R.drawable.ic_wword :
                                                                                    attachFile.name.endsWith("docx") ? R.drawable.ic_wword :
                                                                                            R.drawable.ic_attach_file);
            String name = attachFile.name;
            Intrinsics.checkNotNullExpressionValue(name, "attachFile.name");
            // Re-applies the generic and image cases of the chain above. Those items end with the
            // same icon, and all others keep what the chain set.
            if ((name.length() == ZERO) && ((cloneType.length() == ZERO))) {
                ((ImageView) findCachedView(R.id.imv_thumbnail)).setImageResource(R.drawable.ic_attach_file);
            } else if (FileUtils.isImageFile(attachFile.name) || FileUtils.isImageFile(cloneType)) {
                ((ImageView) findCachedView(R.id.imv_thumbnail)).setImageResource(R.drawable.ic_attach_image);
            }
            ((TextView) findCachedView(R.id.tv_size_file)).setText(FileUtils.formatFileSize(attachFile.size));
            ((ImageView) findCachedView(R.id.btn_delete)).setOnClickListener(v -> {
                // The row's current position is removed, so a shifted list deletes the right file.
                if (listener != null) {
                    listener.onDelete(getAdapterPosition());
                }
            });
        }

        /**
         * Finds a child view once per holder and caches it in views. An id that is not found
         * returns null and is not cached, so it is searched again on the next call.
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

        /**
         * Maps view ids to this row's child views. The holder is reused across positions, so
         * cached views stay valid because the layout never changes.
         */
        public LinkedHashMap views = new LinkedHashMap();

    }

    /**
     * pos is read from getAdapterPosition at tap time, so it can be RecyclerView.NO_POSITION (-1)
     * while the row is being removed.
     */
    public interface OnDeleteListener {
        void onDelete(int pos);
    }
}
