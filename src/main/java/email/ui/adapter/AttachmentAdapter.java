/*
 * Feeds a RecyclerView list of email attachments and picks a layout for each row: a picture layout
 * when an image attachment already has a local copy, and a name-and-icon layout otherwise.
 * getAttachmentPath finds that copy by probing the cache directory, the public directory and a
 * stored preference path in turn. Both getItemViewType and the holder's bind call it, so one row
 * can trigger several file-existence checks. bind also writes the resolved path back into the
 * attachment's pathDownloaded, which the item diff compares.
 */
package email.ui.adapter;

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

import app.ui.dialog.FileUtils;

import app.mail.util.EmailDomainUtils;

import kotlin.jvm.internal.Intrinsics;

import utils.ViewUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class AttachmentAdapter extends BaseListAdapter<EmailAttachmentFile> {
    public AttachmentAdapter(Context context) {
        // Identity is name plus pathDownloaded and content is id plus path. pathDownloaded is the
        // field that bind overwrites with the resolved local path.
        super(new DiffUtil.ItemCallback<EmailAttachmentFile>() {
            @Override
            public final boolean areContentsTheSame(EmailAttachmentFile emailAttachmentFile, EmailAttachmentFile emailAttachmentFile2) {
                return Intrinsics.areEqual(emailAttachmentFile.id, emailAttachmentFile2.id) && Intrinsics.areEqual(emailAttachmentFile.path, emailAttachmentFile2.path);
            }

            @Override
            public final boolean areItemsTheSame(EmailAttachmentFile emailAttachmentFile, EmailAttachmentFile emailAttachmentFile2) {
                return Intrinsics.areEqual(emailAttachmentFile.getName(), emailAttachmentFile2.getName()) && Intrinsics.areEqual(emailAttachmentFile.getPathDownloaded(), emailAttachmentFile2.getPathDownloaded());
            }
        }, context);
    }

    /**
     * Returns the first of three candidates that exists on disk, or "" when none does; callers
     * treat a non-empty result as "downloaded". All three candidates use the same file name from
     * getAttachmentFileName and differ only in directory or stored lookup.
     */
    public final String getAttachmentPath(EmailAttachmentFile emailAttachmentFile) {
        String absolutePathOfFile = FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(emailAttachmentFile));
        Intrinsics.checkNotNullExpressionValue(absolutePathOfFile, "absolutePathOfFile(\n    …ameToSave(file)\n        )");
        if (new File(absolutePathOfFile).exists()) {
            return absolutePathOfFile;
        }
        // Second candidate: the public directory that getPublicDirectoryForFile picks from the
        // attachment's name.
        String absolutePathOfFile2 = FileUtils.joinPath(FileUtils.getPublicDirectoryForFile(emailAttachmentFile.getName()), FileUtils.getAttachmentFileName(emailAttachmentFile));
        Intrinsics.checkNotNullExpressionValue(absolutePathOfFile2, "absolutePathOfFile(\n    …ameToSave(file)\n        )");
        if (new File(absolutePathOfFile2).exists()) {
            return absolutePathOfFile2;
        }
        // Last resort: a path saved in preferences under the attachment file name. It is accepted
        // only if it is non-empty and the file still exists, so a stale entry falls through to "".
        SharedPreference sharedPreference = SharedPreference.INSTANCE;
        String keyOfAttachFile = FileUtils.getAttachmentFileName(emailAttachmentFile);
        Intrinsics.checkNotNullExpressionValue(keyOfAttachFile, "keyOfAttachFile(file)");
        String pathAttachFileByKey = sharedPreference.getPathAttachFileByKey(keyOfAttachFile);
        if (EmailDomainUtils.isNotEmpty(pathAttachFileByKey) && new File(pathAttachFileByKey).exists()) {
            return pathAttachFileByKey;
        }
        return "";
    }

    /**
     * Type 2 marks an image attachment with a local copy; every other row, including images not
     * yet saved, gets type 1. Anything isImageFile rejects yields 1 without touching the disk,
     * because the name test runs before the path lookup.
     */
    @Override
    public final int getItemViewType(int i) {
        if (!FileUtils.isImageFile(((EmailAttachmentFile) this.getCurrentList().get(i)).getName())) {
            return 1;
        }
        EmailAttachmentFile emailAttachmentFile = (EmailAttachmentFile) this.getCurrentList().get(i);
        Objects.requireNonNull(emailAttachmentFile);
        if (EmailDomainUtils.isNotEmpty(getAttachmentPath(emailAttachmentFile))) {
            return 2;
        }
        return 1;
    }

    @Override
    public final BaseViewHolder<EmailAttachmentFile> createItemViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = null;
        if (i == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attach_file_receive_name, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "{\n            LayoutInfl… parent, false)\n        }");
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attach_file_receive, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "{\n            LayoutInfl… parent, false)\n        }");
        }
        return new AttachmentViewHolder(view);
    }

    public final class AttachmentViewHolder extends BaseViewHolder {
        /**
         * Map from view id to View, filled lazily by the video branch of bind so that its
         * thumbnail lookup calls findViewById at most once per holder.
         */
        public LinkedHashMap _$_findViewCache = new LinkedHashMap();
        public final TextView nameView;
        public final TextView sizeView;
        public final ImageView thumbnailView;

        public AttachmentViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tv_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_name)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.imv_thumbnail);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.imv_thumbnail)");
            this.thumbnailView = (ImageView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tv_size_file);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tv_size_file)");
            this.sizeView = (TextView) findViewById3;
        }

        /**
         * Fills in name, size and thumbnail for one attachment, and stores the resolved local path
         * in pathDownloaded, which is "" when no copy exists. An image with a local copy is drawn
         * from its file and returns early. Every other case ends by picking a type icon from the
         * suffixes of the name and path.
         */
        @Override
        public final void bind(Object obj, int i) {
            EmailAttachmentFile emailAttachmentFile = (EmailAttachmentFile) obj;
            Intrinsics.checkNotNullParameter(emailAttachmentFile, "item");
            if (TextUtils.isEmpty(emailAttachmentFile.getName())) {
                this.nameView.setVisibility(View.GONE);
            } else {
                // Hides the name for an image with a local copy, matching the picture layout that
                // getItemViewType chose for the same case. The text is still set either way.
                if (FileUtils.isImageFile(emailAttachmentFile.getName()) && !TextUtils.isEmpty(AttachmentAdapter.this.getAttachmentPath(emailAttachmentFile))) {
                    this.nameView.setVisibility(View.GONE);
                } else {
                    this.nameView.setVisibility(View.VISIBLE);
                }
                this.nameView.setText(emailAttachmentFile.getName());
            }
            this.sizeView.setText(FileUtils.formatFileSize(emailAttachmentFile.size));
            // Re-resolves the path instead of trusting the stored value, so a file deleted since
            // the last bind yields "" here.
            emailAttachmentFile.setPathDownloaded(AttachmentAdapter.this.getAttachmentPath(emailAttachmentFile));
            if (EmailDomainUtils.isNotEmpty(emailAttachmentFile.getPathDownloaded())) {
                // Tests the resolved file path, not the attachment name, before loading it as a
                // picture. The return skips the icon chain below, so the loaded image is not
                // replaced.
                if (FileUtils.isImageFile(emailAttachmentFile.getPathDownloaded())) {
                    ImageView imageView = this.thumbnailView;
                    String pathDownloaded = emailAttachmentFile.getPathDownloaded();
                    Intrinsics.checkNotNullExpressionValue(pathDownloaded, "attachFile.pathDownloaded");
                    ViewUtils.loadImageFile(imageView, pathDownloaded);
                    return;
                } else if (FileUtils.isVideoFile(emailAttachmentFile.getPathDownloaded())) {
                    // Thumbnail view looked up through the holder's view cache
                    LinkedHashMap viewCache = this._$_findViewCache;
                    // Resolves the same imv_thumbnail id as thumbnailView. There is no return
                    // after loading, so control continues into the icon selection below, which
                    // calls setImageResource on that same view.
                    View cachedView = (View) viewCache.get(R.id.imv_thumbnail);
                    if (cachedView == null) {
                        View itemView = this.itemView;
                        if (itemView != null) {
                            cachedView = itemView.findViewById(R.id.imv_thumbnail);
                            if (cachedView != null) {
                                viewCache.put(R.id.imv_thumbnail, cachedView);
                            }
                        }
                    }
                    ImageView imageView2 = (ImageView) cachedView;
                    Intrinsics.checkNotNullExpressionValue(imageView2, "imv_thumbnail");
                    String pathDownloaded2 = emailAttachmentFile.getPathDownloaded();
                    Intrinsics.checkNotNullExpressionValue(pathDownloaded2, "attachFile.pathDownloaded");
                    ViewUtils.loadImageFile(imageView2, pathDownloaded2);
                }
            }
            // Prefers the attachment's own path and falls back to the path just resolved, which
            // may be "". The icon tests below treat null and empty alike.
            String path = emailAttachmentFile.path;
            if (path == null) {
                path = emailAttachmentFile.getPathDownloaded();
            }
            ImageView imageView3 = this.thumbnailView;
            String name = emailAttachmentFile.getName();
            int i2;
            // First match wins: no name and no path, then image, apk, html, video, Excel, Word,
            // else generic. Apk and html test both name and path, Excel tests only the name, and
            // Word tests the path, then the name. Suffixes match case-sensitively and without a
            // dot, so a name ending "XLS" misses the Excel test. "report.xlsx" needs its own xlsx
            // test because it does not end in "xls".
            if (name.length() == 0 && (path == null || path.length() == 0)) {
                i2 = R.drawable.ic_attach_file;
            } else if (FileUtils.isImageFile(emailAttachmentFile.getName()) || FileUtils.isImageFile(path)) {
                i2 = R.drawable.ic_attach_image;
            } else {
                String name2 = emailAttachmentFile.getName();
                Intrinsics.checkNotNullExpressionValue(name2, "attachFile.name");
                if (name2.endsWith("apk")) {
                    i2 = R.drawable.ic_attach_apk;
                } else if (!TextUtils.isEmpty(path) && path.endsWith("apk")) {
                    i2 = R.drawable.ic_attach_apk;
                } else {
                    String name3 = emailAttachmentFile.getName();
                    Intrinsics.checkNotNullExpressionValue(name3, "attachFile.name");
                    if (name3.endsWith("html")) {
                        i2 = R.drawable.ic_attach_html;
                    } else if (!TextUtils.isEmpty(path) && path.endsWith("html")) {
                        i2 = R.drawable.ic_attach_html;
                    } else if (FileUtils.isVideoFile(emailAttachmentFile.getName()) || FileUtils.isVideoFile(path)) {
                        i2 = R.drawable.ic_attach_video;
                    } else {
                        String name4 = emailAttachmentFile.getName();
                        Intrinsics.checkNotNullExpressionValue(name4, "attachFile.name");
                        if (name4.endsWith("xls")) {
                            i2 = R.drawable.ic_excel;
                        } else {
                            String name5 = emailAttachmentFile.getName();
                            Intrinsics.checkNotNullExpressionValue(name5, "attachFile.name");
                            if (name5.endsWith("xlsx")) {
                                i2 = R.drawable.ic_excel;
                            } else {
                                // The negated condition is true only when path is non-empty and
                                // ends in "doc" or "docx".
                                if (!(TextUtils.isEmpty(path) || (!path.endsWith("doc") && !path.endsWith("docx")))) {
                                    i2 = R.drawable.ic_wword;
                                } else {
                                    String name6 = emailAttachmentFile.getName();
                                    Intrinsics.checkNotNullExpressionValue(name6, "attachFile.name");
                                    if (name6.endsWith("doc")) {
                                        i2 = R.drawable.ic_wword;
                                    } else {
                                        String name7 = emailAttachmentFile.getName();
                                        Intrinsics.checkNotNullExpressionValue(name7, "attachFile.name");
                                        if (name7.endsWith("docx")) {
                                            i2 = R.drawable.ic_wword;
                                        } else {
                                            i2 = R.drawable.ic_attach_file;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            imageView3.setImageResource(i2);
            // Repeats the first two tests of the chain: the generic icon for no name and no path,
            // and the image icon for an image by name or path. In both cases it sets the same
            // drawable already chosen above.
            String name8 = emailAttachmentFile.getName();
            Intrinsics.checkNotNullExpressionValue(name8, "attachFile.name");
            if ((name8.length() == 0) && (path == null || path.length() == 0)) {
                this.thumbnailView.setImageResource(R.drawable.ic_attach_file);
            } else if (FileUtils.isImageFile(emailAttachmentFile.getName()) || FileUtils.isImageFile(path)) {
                this.thumbnailView.setImageResource(R.drawable.ic_attach_image);
            }
        }
    }
}
