/*
 * Turns a document-picker result into a compose attachment. The picked Uri is mapped to a file
 * path by its provider authority or scheme, and that path is attached directly when it exists.
 * Otherwise the content is copied into a ChooseFile folder and the copy is attached. Each instance
 * serves one mode chosen at construction; mode 0 instead receives a Boolean and only shows a
 * ProgressDialogFragment bound to the activity. After a non-null Uri is handled, the activity
 * refreshes its attachment list.
 */
package com.cyvara.email.userinterface.compose;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultCallback;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import dialog.ProgressDialogFragment;
import app.ui.support.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FilePickerResultHandler implements ActivityResultCallback {

    /**
     * 0 selects the Boolean and progress-dialog branch; any other value selects the Uri branch.
     */
    public final int mode;

    public final ComposeMailActivity activity;

    @Override
    public final void onActivityResult(Object obj) {
        int i2;
        String str = null;
        switch (this.mode) {
            case 0:
                ComposeMailActivity composeMailActivity = this.activity;
                // The Boolean value is not consulted; the dialog is shown whatever it holds.
                Boolean bool = (Boolean) obj;
                i2 = ComposeMailActivity.DEFAULT_FLAG;
                ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.activity = composeMailActivity;
                progressDialogFragment.show(composeMailActivity.getSupportFragmentManager(), "");
                return;

            default:
                ComposeMailActivity this_run = this.activity;
                Uri uri = (Uri) obj;
                i2 = ComposeMailActivity.DEFAULT_FLAG;
                // A null Uri returns without adding or refreshing anything.
                if (uri != null) {
                    EmailAttachmentFile emailAttachment = new EmailAttachmentFile();
                    emailAttachment.name = FileUtils.getFileName(this_run, uri);
                    // Resolve a real file path from the picked uri
                    if (DocumentsContract.isDocumentUri(this_run, uri)) {
                        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                            String docId = DocumentsContract.getDocumentId(uri);
                            // The document id has the form volume:relative path. For example,
                            // "primary:Download/a.pdf" gives the type "primary" and the path
                            // external storage dir + "/Download/a.pdf". Other volumes fall back to
                            // the raw Uri path.
                            String[] split = docId.split(":", -1);
                            String type = split[0];
                            if ("primary".equalsIgnoreCase(type)) {
                                str = Environment.getExternalStorageDirectory() + "/" + split[1];
                            } else {
                                str = uri.getPath();
                            }
                        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            String id2 = DocumentsContract.getDocumentId(uri);
                            // An id that contains a colon keeps only its second colon-separated
                            // part, so "x:123" becomes "123"; a plain "123" is used as it is.
                            boolean containsKey = id2.contains(":");
                            String id3 = id2;
                            if (containsKey) {
                                String[] parts = id2.split(":");
                                id3 = parts[1];
                            }
                            // If the id is not a number or the lookup throws, the exception is
                            // swallowed and str stays null, which sends the pick to the copy
                            // fallback below.
                            try {
                                Uri fromParts = Uri.parse("content://downloads/public_downloads");
                                str = FileUtils.getDataColumn(this_run, ContentUris.withAppendedId(fromParts, Long.parseLong(id3)), null, null);
                            } catch (Exception unused) {
                            }
                        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            String docId2 = DocumentsContract.getDocumentId(uri);
                            // An id like "image:45" picks the Images collection and queries it
                            // with _id=? bound to "45". Video and audio map the same way, and any
                            // other type passes a null collection Uri.
                            String[] split2 = docId2.split(":");
                            String s = split2[0];
                            Uri contentUri;
                            if ("image".equals(s)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(s)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(s)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                contentUri = null;
                            }
                            str = FileUtils.getDataColumn(this_run, contentUri, "_id=?", new String[]{split2[1]});
                        } else {
                            str = uri.getPath();
                        }
                    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                        str = FileUtils.getDataColumn(this_run, uri, null, null);
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        str = uri.getPath();
                    } else {
                        str = uri.getPath();
                    }
                    emailAttachment.path = str;
                    // Video detection here uses the resolved path; the copy branch below checks
                    // the display name instead.
                    boolean isVideoFile = FileUtils.isVideoFile(str);
                    if (isVideoFile) {
                        emailAttachment.thumbnail = FileUtils.getVideoThumbnail(emailAttachment.path);
                    }
                    String str2 = emailAttachment.path;
                    boolean z;
                    // An attachment is added here only when the path is non-empty and points at an
                    // existing file. A null, empty or stale path sets z, so the content gets
                    // copied.
                    if (str2 == null || str2.length() == 0 || !new File(emailAttachment.path).exists()) {
                        z = true;
                    } else {
                        this_run.addAttachment(emailAttachment);
                        z = false;
                    }
                    // No readable path: copy the content into a local file first
                    if (z) {
                        String fileNameCopy = null;
                        // The display name is read only for content Uris, from the _display_name
                        // column of the cursor's first row.
                        if (uri.getScheme().equals("content")) {
                            Cursor cursor = this_run.getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null) {
                                // On any error the cursor is closed before the error is rethrown,
                                // with a close failure attached as suppressed; on success it is
                                // closed just after.
                                try {
                                    if (cursor.moveToFirst()) {
                                        fileNameCopy = cursor.getString(cursor.getColumnIndex("_display_name"));
                                    }
                                } catch (Throwable th) {
                                    try {
                                        cursor.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (fileNameCopy != null) {
                                // Keep only the last segment so the name cannot point outside the target folder
                                fileNameCopy = new File(fileNameCopy).getName();
                            }
                        }
                        String name = fileNameCopy;
                        // Without a display name, the name is the last segment of the Uri path, so
                        // "/x/y/report.pdf" gives "report.pdf".
                        if (name == null) {
                            name = uri.getPath();
                            int cut = name.lastIndexOf('/');
                            if (cut != -1) {
                                name = name.substring(cut + 1);
                            }
                        }
                        // The target folder is ChooseFile under the public directory returned for
                        // this name; it is created with its parents when absent.
                        String str3 = FileUtils.getPublicDirectory(name) + "/ChooseFile";
                        File dirChooseFile = new File(str3);
                        if (!dirChooseFile.exists()) {
                            dirChooseFile.mkdirs();
                        }
                        File file = new File(str3 + '/' + name);
                        try {
                            // A file already present under this name may hold another pick or a
                            // broken copy, so it is replaced by this content; only one that cannot
                            // be deleted is attached as it is.
                            if (!file.exists() || file.delete()) {
                                // The content is streamed in 1024-byte chunks until read returns
                                // -1. Both streams are then closed, and the copy's length becomes
                                // the attachment size.
                                file.createNewFile();
                                InputStream inputStream = this_run.getContentResolver().openInputStream(uri);
                                byte[] b2 = new byte[1024];
                                FileOutputStream outputStream = new FileOutputStream(file);
                                while (true) {
                                    int read = inputStream.read(b2);
                                    if (read == -1) {
                                        break;
                                    }
                                    outputStream.write(b2, 0, read);
                                }
                                inputStream.close();
                                outputStream.flush();
                                outputStream.close();
                                EmailAttachmentFile emailAttachment2 = new EmailAttachmentFile();
                                emailAttachment2.name = name;
                                emailAttachment2.path = file.getPath();
                                emailAttachment2.size = file.length();
                                // The copy's name and path are used because the original Uri had
                                // no usable file path.
                                if (FileUtils.isVideoFile(emailAttachment2.name)) {
                                    emailAttachment2.thumbnail = FileUtils.getVideoThumbnail(emailAttachment2.path);
                                }
                                this_run.addAttachment(emailAttachment2);
                            } else {
                                // The undeletable file keeps its own length as the size, and a
                                // thumbnail is made for it only when the name is a video name.
                                EmailAttachmentFile emailAttachment3 = new EmailAttachmentFile();
                                emailAttachment3.name = name;
                                emailAttachment3.path = file.getPath();
                                emailAttachment3.size = file.length();
                                if (FileUtils.isVideoFile(emailAttachment3.name)) {
                                    emailAttachment3.thumbnail = FileUtils.getVideoThumbnail(emailAttachment3.path);
                                }
                                this_run.addAttachment(emailAttachment3);
                            }
                        } catch (Exception unused2) {
                            // Any failure while creating, opening or copying the file leaves
                            // nothing attached for this pick and shows the not-success toast; the
                            // list is still refreshed.
                            this_run.showToast(this_run.getString(R.string.lbl_get_file_not_success));
                        }
                    }
                    // The refresh runs for both the direct path and the copied path, so the list
                    // shows the new attachment.
                    this_run.refreshAttachmentList();
                    return;
                }
                return;
        }
    }

    /**
     * mode decides which result type the callback casts to, so it must match the contract the
     * callback is registered with: Boolean for 0, Uri for any other value.
     */
    public FilePickerResultHandler(ComposeMailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
