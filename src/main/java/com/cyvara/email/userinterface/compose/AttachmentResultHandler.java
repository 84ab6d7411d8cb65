/*
 * Turns results from recipient lookups, permission prompts, the media picker, the camera and the
 * document picker into attachments or recipients on a ComposeMailActivity. The kind given to the
 * constructor picks the branch of onActivityResult that handles the result. Each attachment branch
 * builds an EmailAttachmentFile, passes it to addAttachment, and then calls refreshAttachmentList
 * so the list on screen shows it. The document branch resolves a Uri to a file path. When no file
 * exists at that path, it copies the content into a public folder instead.
 */
package com.cyvara.email.userinterface.compose;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.entity.MediaObj;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.FileUtils;
import attachment.AttachOptionDialog;
import io.reactivex.functions.Consumer;
import utils.ViewUtils;

/**
 * Serves as both an Activity Result callback and an RxJava Consumer, so one class can be
 * registered for every launcher kind and for the recipient stream.
 */
public final class AttachmentResultHandler implements ActivityResultCallback, Consumer {
    public final ComposeMailActivity activity;
    public final int kind;

    public AttachmentResultHandler(ComposeMailActivity composeMailActivity, int kind) {
        this.kind = kind;
        this.activity = composeMailActivity;
    }

    /**
     * Pushes the same recipient data list into the To, Cc and Bcc input views, so all three views
     * get the same list.
     */
    @Override // functions.Consumer
    public void accept(Object obj) {
        ComposeMailActivity composeMailActivity = this.activity;
        List list = (List) obj;
        int requestId = ComposeMailActivity.REQUEST_ID;
        ((ReceptionInputView) composeMailActivity.findViewById(R.id.item_to)).setData(list);
        ((ReceptionInputView) composeMailActivity.findViewById(R.id.item_cc)).setData(list);
        ((ReceptionInputView) composeMailActivity.findViewById(R.id.item_bcc)).setData(list);
    }

    /**
     * Kind 0 receives a permission Boolean, 1 an ActivityResult from the media picker, 2 a camera
     * Boolean, and any other kind a picked document Uri.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0: {
                ComposeMailActivity composeMailActivity = this.activity;
                // The granted value is not read, so the attach-options dialog opens whatever the
                // user answered.
                Boolean granted = (Boolean) obj;
                int requestId = ComposeMailActivity.REQUEST_ID;
                AttachOptionDialog storagePermissionDialog = new AttachOptionDialog();
                storagePermissionDialog.activity = composeMailActivity;
                storagePermissionDialog.show(composeMailActivity.getSupportFragmentManager(), "");
                return;
            }
            case 1: {
                ComposeMailActivity composeMailActivity = this.activity;
                ActivityResult activityResult = (ActivityResult) obj;
                int requestId = ComposeMailActivity.REQUEST_ID;
                // -1 is Activity.RESULT_OK. A cancelled or empty result returns without refreshing
                // the list.
                if (activityResult.getResultCode() == -1 && activityResult.getData() != null) {
                    Intent intent = activityResult.getData();
                    Bundle extras;
                    ArrayList<MediaObj> parcelableArrayList = (intent == null || (extras = intent.getExtras()) == null) ? null : extras.getParcelableArrayList("media_select");
                    // A missing or empty "media_select" list adds nothing, but the list is still
                    // refreshed below.
                    if (!(parcelableArrayList == null || parcelableArrayList.isEmpty())) {
                        for (MediaObj mediaObj : parcelableArrayList) {
                            EmailAttachmentFile emailAttachmentFile = new EmailAttachmentFile();
                            emailAttachmentFile.name = mediaObj.getName();
                            emailAttachmentFile.path = mediaObj.getPath();
                            emailAttachmentFile.thumbnail = mediaObj.getThumbnail();
                            emailAttachmentFile.size = mediaObj.getSize();
                            // typeFile 1 marks a video. Its thumbnail is regenerated from the file
                            // path, replacing the one copied from the picker.
                            if (mediaObj.getTypeFile() == 1) {
                                emailAttachmentFile.thumbnail = FileUtils.getVideoThumbnail(mediaObj.getPath());
                            }
                            composeMailActivity.addAttachment(emailAttachmentFile);
                        }
                    }
                    composeMailActivity.refreshAttachmentList();
                    return;
                }
                return;
            }
            case 2: {
                ComposeMailActivity composeMailActivity = this.activity;
                Boolean success = (Boolean) obj;
                int requestId = ComposeMailActivity.REQUEST_ID;
                // False means the camera saved no photo, and then nothing is added.
                if (success.booleanValue()) {
                    EmailAttachmentFile emailAttachmentFile = new EmailAttachmentFile();
                    Context applicationContext = composeMailActivity.getApplicationContext();
                    Uri uri = composeMailActivity.getAttachmentUri();
                    emailAttachmentFile.name = FileUtils.getFileName(applicationContext, uri);
                    File externalFilesDir = composeMailActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The file is expected under the app's Pictures folder with the name read from
                    // the attachment Uri. For example, the name "IMG_1.jpg" gives "<Pictures
                    // dir>/IMG_1.jpg".
                    String photoPath = externalFilesDir.getAbsolutePath() + "/" + emailAttachmentFile.name;
                    emailAttachmentFile.path = photoPath;
                    emailAttachmentFile.setPathDownloaded(photoPath);
                    // File.length returns 0 when the file is missing, so the size is 0 rather than
                    // an error.
                    emailAttachmentFile.size = new File(emailAttachmentFile.path).length();
                    composeMailActivity.addAttachment(emailAttachmentFile);
                    composeMailActivity.refreshAttachmentList();
                    return;
                }
                return;
            }
            default: {
                ComposeMailActivity composeMailActivity = this.activity;
                Uri uri = (Uri) obj;
                int requestId = ComposeMailActivity.REQUEST_ID;
                // A null Uri means the picker was dismissed, and nothing changes.
                if (uri != null) {
                    EmailAttachmentFile emailAttachmentFile = new EmailAttachmentFile();
                    emailAttachmentFile.name = FileUtils.getFileName(composeMailActivity, uri);
                    String path;
                    if (DocumentsContract.isDocumentUri(composeMailActivity, uri)) {
                        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                            // Document ids here take the form "volume:relative/path". For example,
                            // "primary:Download/a.pdf" becomes the external storage directory +
                            // "/Download/a.pdf". Other volumes fall back to the Uri path.
                            String[] split = DocumentsContract.getDocumentId(uri).split(":", -1);
                            if ("primary".equalsIgnoreCase(split[0])) {
                                path = Environment.getExternalStorageDirectory() + "/" + split[1];
                            } else {
                                path = uri.getPath();
                            }
                        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            String documentId = DocumentsContract.getDocumentId(uri);
                            // An id such as "msf:123" yields "123". A non-numeric id makes
                            // parseLong throw, which is caught, leaving path null so the copy
                            // branch below runs.
                            String downloadId = documentId.contains(":") ? documentId.split(":")[1] : documentId;
                            path = null;
                            try {
                                path = FileUtils.getDataColumn(composeMailActivity,
                                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                                Long.parseLong(downloadId)), null, null);
                            } catch (Exception ignored) {
                            }
                        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            // An id such as "image:42" selects the Images table and queries
                            // _id=42. A type other than image, video or audio leaves contentUri
                            // null.
                            String[] split = DocumentsContract.getDocumentId(uri).split(":");
                            String type = split[0];
                            Uri contentUri = null;
                            if ("image".equals(type)) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            } else if ("video".equals(type)) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            } else if ("audio".equals(type)) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            }
                            String[] selectionArgs = {split[1]};
                            path = FileUtils.getDataColumn(composeMailActivity, contentUri, "_id=?", selectionArgs);
                        } else {
                            path = uri.getPath();
                        }
                    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                        path = FileUtils.getDataColumn(composeMailActivity, uri, null, null);
                    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                        path = uri.getPath();
                    } else {
                        path = uri.getPath();
                    }
                    emailAttachmentFile.path = path;
                    if (FileUtils.isVideoFile(path)) {
                        emailAttachmentFile.thumbnail = FileUtils.getVideoThumbnail(emailAttachmentFile.path);
                    }
                    String attachmentPath = emailAttachmentFile.path;
                    boolean needsCopy;
                    // A null, empty or non-existent path means the file can't be read directly.
                    // Only a path that exists is attached as it stands.
                    if (attachmentPath == null || attachmentPath.length() == 0 || !new File(emailAttachmentFile.path).exists()) {
                        needsCopy = true;
                    } else {
                        composeMailActivity.addAttachment(emailAttachmentFile);
                        needsCopy = false;
                    }
                    // No readable local path: copy the content into the app's folder instead
                    if (needsCopy) {
                        String name = null;
                        if (uri.getScheme().equals("content")) {
                            Cursor query = composeMailActivity.getContentResolver().query(uri, null, null, null, null);
                            if (query != null) {
                                try {
                                    // Prefers the provider's display name. If the query throws,
                                    // the cursor is closed with any close error suppressed and the
                                    // error is rethrown.
                                    if (query.moveToFirst()) {
                                        name = query.getString(query.getColumnIndex("_display_name"));
                                    }
                                } catch (Throwable error) {
                                    try {
                                        query.close();
                                    } catch (Throwable closeError) {
                                        error.addSuppressed(closeError);
                                    }
                                    throw error;
                                }
                            }
                            if (query != null) {
                                query.close();
                            }
                        }
                        // Falls back to the text after the last '/' (char 47) of the Uri path, or
                        // the whole path if it has no slash.
                        if (name == null) {
                            name = uri.getPath();
                            int lastIndexOf = name.lastIndexOf(47);
                            if (lastIndexOf != -1) {
                                name = name.substring(lastIndexOf + 1);
                            }
                        }
                        // Copies go into a "ChooseFile" subfolder of the public directory that
                        // FileUtils picks for this name.
                        String directoryPath = FileUtils.getPublicDirectoryForFile(name) + "/ChooseFile";
                        File directory = new File(directoryPath);
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        File targetFile = new File(directoryPath + "/" + name);
                        try {
                            String directoryCanonical = directory.getCanonicalPath() + File.separator;
                            // The canonical path must stay inside the folder. A name such as
                            // "../x" resolves outside it, throws here, and ends in the failure
                            // toast.
                            if (!targetFile.getCanonicalPath().startsWith(directoryCanonical)) {
                                throw new IOException("Invalid file name: " + name);
                            }
                            // An existing file with the same name may hold another pick or a
                            // broken copy, so it is replaced by this content; only one that cannot
                            // be deleted is reused as it is.
                            if (!targetFile.exists() || targetFile.delete()) {
                                targetFile.createNewFile();
                                InputStream openInputStream = composeMailActivity.getContentResolver().openInputStream(uri);
                                // Copies the content in 1 KB chunks until read returns -1.
                                byte[] buffer = new byte[1024];
                                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                while (true) {
                                    int read = openInputStream.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                openInputStream.close();
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                // The attachment points at the copy, and its size is taken from
                                // the copied file.
                                EmailAttachmentFile copiedFile = new EmailAttachmentFile();
                                copiedFile.name = name;
                                copiedFile.path = targetFile.getPath();
                                copiedFile.size = targetFile.length();
                                if (FileUtils.isVideoFile(copiedFile.name)) {
                                    copiedFile.thumbnail = FileUtils.getVideoThumbnail(copiedFile.path);
                                }
                                composeMailActivity.addAttachment(copiedFile);
                            } else {
                                EmailAttachmentFile copiedFile = new EmailAttachmentFile();
                                copiedFile.name = name;
                                copiedFile.path = targetFile.getPath();
                                copiedFile.size = targetFile.length();
                                if (FileUtils.isVideoFile(copiedFile.name)) {
                                    copiedFile.thumbnail = FileUtils.getVideoThumbnail(copiedFile.path);
                                }
                                composeMailActivity.addAttachment(copiedFile);
                            }
                        } catch (Exception e) {
                            composeMailActivity.showToast(composeMailActivity.getString(R.string.msg_get_file_not_success));
                        }
                    }
                    composeMailActivity.refreshAttachmentList();
                    return;
                }
                return;
            }
        }
    }
}
