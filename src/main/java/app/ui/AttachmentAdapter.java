/*
 * Shows email attachments in a list, picking one of two row layouts and filling each row with the
 * name, a formatted size and either a preview or a type icon. resolvePath looks for a local copy
 * in the attachment cache directory, then the public directory for the file name, then a path
 * saved in shared preferences. getItemViewType and bindItem both call it, so a row's layout and
 * preview follow what is on disk at bind time. bindItem also writes the found path onto the item,
 * and one diff check reads it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.r_2;

import app.ui.dialog.FileUtils;
import app.ui.animation.EmailValidator;
import app.ui.image.ViewUtils;
import app.util.FileChecks;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.base.BaseListAdapter;
import com.cyvara.email.userinterface.base.BaseViewHolder;

import y.e_2;

public final class AttachmentAdapter extends BaseListAdapter<EmailAttachmentFile> {
    public AttachmentAdapter(Context context) {
        // Of the two checks handed to the base adapter, one passes when name and downloaded path
        // both pass e_2.d, the other when id and path do.
        super(new r_2.e_2() {
            @Override
            public boolean a(Object oldObject, Object newObject) {
                EmailAttachmentFile oldItem = (EmailAttachmentFile) oldObject;
                EmailAttachmentFile newItem = (EmailAttachmentFile) newObject;
                return e_2.d(oldItem.name, newItem.name) && e_2.d(oldItem.getPathDownloaded(), newItem.getPathDownloaded());
            }

            @Override
            public boolean b(Object oldObject, Object newObject) {
                EmailAttachmentFile oldItem = (EmailAttachmentFile) oldObject;
                EmailAttachmentFile newItem = (EmailAttachmentFile) newObject;
                return e_2.d(oldItem.id, newItem.id) && e_2.d(oldItem.path, newItem.path);
            }
        }, context);
    }

    @Override
    public BaseViewHolder<EmailAttachmentFile> createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 uses item_attach_file_receive_name; every other value, including the 2 from
        // getItemViewType, uses item_attach_file_receive.
        if (viewType == 1) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_receive_name, parent, false);
            e_2.i(inflate, "{\n            LayoutInfl\u2026 parent, false)\n        }");
            view = inflate;
        } else {
            View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attach_file_receive, parent, false);
            e_2.i(inflate2, "{\n            LayoutInfl\u2026 parent, false)\n        }");
            view = inflate2;
        }
        // Both layouts go to the same holder class, so each must contain tv_name, imv_thumbnail
        // and tv_size_file.
        return new AttachmentViewHolder(view);
    }

    // Local copy of the attachment: cache directory, public directory, then the saved path; empty if none exists.
    public final String resolvePath(EmailAttachmentFile file) {
        // Both directory lookups use keyOfAttachFile as the file name, so a copy stored under
        // another name is reached only through the saved path.
        String path = FileUtils.absolutePathOfFile(FileUtils.getAttachmentCacheDir(), FileUtils.keyOfAttachFile(file));
        e_2.i(path, "absolutePathOfFile(\n    \u2026ameToSave(file)\n        )");
        if (FileChecks.exists(path)) {
            return path;
        }
        String path2 = FileUtils.absolutePathOfFile(FileUtils.getPublicDirectoryForFile(file.name), FileUtils.keyOfAttachFile(file));
        e_2.i(path2, "absolutePathOfFile(\n    \u2026ameToSave(file)\n        )");
        if (FileChecks.exists(path2)) {
            return path2;
        }
        // Last fallback is the path saved under the same key, used only if it passes isValid and
        // still exists on disk.
        SharedPreference companion = SharedPreference.INSTANCE;
        String keyOfAttachFile = FileUtils.keyOfAttachFile(file);
        e_2.i(keyOfAttachFile, "keyOfAttachFile(file)");
        String pathAttachFileByKey = companion.getPathAttachFileByKey(keyOfAttachFile);
        return (EmailValidator.isValid(pathAttachFileByKey) && FileChecks.exists(pathAttachFileByKey)) ? pathAttachFileByKey : "";
    }

    // 2 for images that are already available locally, 1 for everything else.
    @Override
    public int getItemViewType(int position) {
        // resolvePath runs on every call, with up to three existence checks each, so the type
        // follows the files present at that moment.
        return (!FileUtils.isImageFile(a.f.get(position).name) || !EmailValidator.isValid(resolvePath(a.f.get(position)))) ? 1 : 2;
    }

    /**
     * Keeps the three views found once in the constructor; bindItem may run many times on the same
     * holder as rows are reused.
     */
    public final class AttachmentViewHolder extends BaseViewHolder {
        public final TextView nameView;
        public final TextView sizeView;
        public final ImageView thumbnailView;

        public AttachmentViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tv_name);
            e_2.i(findViewById, "itemView.findViewById(R.id.tv_name)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.imv_thumbnail);
            e_2.i(findViewById2, "itemView.findViewById(R.id.imv_thumbnail)");
            this.thumbnailView = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_size_file);
            e_2.i(findViewById3, "itemView.findViewById(R.id.tv_size_file)");
            this.sizeView = (TextView) findViewById3;
        }

        @Override
        public void bindItem(Object item, int position) {
            String path;
            EmailAttachmentFile it = (EmailAttachmentFile) item;
            e_2.k(it, "item");
            // A name failing isValid hides the name view (8 is View.GONE, 0 View.VISIBLE) and
            // keeps its old text, which a reused holder may still carry.
            if (!EmailValidator.isValid(it.name)) {
                this.nameView.setVisibility(8);
            } else {
                // An image name with a local copy hides the name, leaving the preview loaded below
                // in its place.
                if (FileUtils.isImageFile(it.getName()) && !TextUtils.isEmpty(AttachmentAdapter.this.resolvePath(it))) {
                    this.nameView.setVisibility(8);
                } else {
                    this.nameView.setVisibility(0);
                }
                this.nameView.setText(it.name);
            }
            this.sizeView.setText(FileUtils.formatFileSize(it.size));
            // The found path, or the empty string, is stored on the item before any preview
            // choice; the diff check reads it through getPathDownloaded.
            it.setPathDownloaded(AttachmentAdapter.this.resolvePath(it));
            // A local image is loaded as the preview and binding stops; a local video gets a
            // frame, and only when no frame can be made does it fall through to the icon.
            if (EmailValidator.isValid(it.getPathDownloaded())) {
                if (FileUtils.isImageFile(it.getPathDownloaded())) {
                    ImageView imageView = this.thumbnailView;
                    String pathDownloaded = it.getPathDownloaded();
                    e_2.i(pathDownloaded, "attachFile.pathDownloaded");
                    ViewUtils.loadImage(imageView, pathDownloaded);
                    return;
                } else if (FileUtils.isVideoFile(it.getPathDownloaded())) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(it.getPathDownloaded(), 3);
                    if (bitmap != null) {
                        this.thumbnailView.setImageBitmap(bitmap);
                        return;
                    }
                }
            }
            // Icons are chosen from the name and from the item's own path, or from the resolved
            // path when that path is null.
            if (it.path != null) {
                path = it.path;
            } else {
                path = it.getPathDownloaded();
            }
            String name = it.name;
            e_2.i(name, "attachFile.name");
            boolean noName = name.length() == 0;
            if (noName) {
                e_2.i(path, "path");
            }
            // Icon by file type, taken from the name and the path.
            int iconRes;
            // Checks run top to bottom and the first match decides, so an image name wins over
            // every later test; the spreadsheet case looks at the name only, the other cases also
            // at the path.
            if (noName && path.length() == 0) {
                iconRes = R.drawable.ic_attach_file;
            } else if (FileUtils.isImageFile(name) || FileUtils.isImageFile(path)) {
                iconRes = R.drawable.ic_attach_image;
            } else if (kotlin.text.k_2.M(name, "apk", false, 2)
                    || (!TextUtils.isEmpty(path) && kotlin.text.k_2.M(path, "apk", false, 2))) {
                iconRes = R.drawable.ic_attach_apk;
            } else if (kotlin.text.k_2.M(name, "html", false, 2)
                    || (!TextUtils.isEmpty(path) && kotlin.text.k_2.M(path, "html", false, 2))) {
                iconRes = R.drawable.ic_attach_html;
            } else if (FileUtils.isVideoFile(name) || FileUtils.isVideoFile(path)) {
                iconRes = R.drawable.ic_attach_video;
            } else if (kotlin.text.k_2.M(name, "xls", false, 2) || kotlin.text.k_2.M(name, "xlsx", false, 2)) {
                iconRes = R.drawable.ic_excel;
            } else if ((!TextUtils.isEmpty(path)
                    && (kotlin.text.k_2.M(path, "doc", false, 2) || kotlin.text.k_2.M(path, "docx", false, 2)))
                    || kotlin.text.k_2.M(name, "doc", false, 2)
                    || kotlin.text.k_2.M(name, "docx", false, 2)) {
                iconRes = R.drawable.ic_wword;
            } else {
                iconRes = R.drawable.ic_attach_file;
            }
            this.thumbnailView.setImageResource(iconRes);
            // These resets give the same icons as the first two cases of the chain: generic for an
            // empty name and path, image for an image name or path.
            if (noName) {
                e_2.i(path, "path");
                if (path.length() == 0) {
                    this.thumbnailView.setImageResource(R.drawable.ic_attach_file);
                    return;
                }
            }
            if (FileUtils.isImageFile(name) || FileUtils.isImageFile(path)) {
                this.thumbnailView.setImageResource(R.drawable.ic_attach_image);
            }
        }
    }
}
