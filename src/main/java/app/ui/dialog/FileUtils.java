/*
 * Static helpers for attachment files: building paths, resolving the name and stored path behind a
 * content URI, finding removable and public storage, recognising images and videos by extension,
 * formatting sizes, and opening a file in another app. The methods share no state.
 * getPublicDirectoryForFile relies on isImageFile and isVideoFile, and getSecondaryStoragePath
 * consults EmailUtils.getDeviceInfo. Most failures are swallowed and turned into null, an empty
 * string or an onError message.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailAttachmentFile;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import app.ui.support.EmailUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class FileUtils {
    /**
     * Adds a separator only when the path lacks a trailing slash: ("a/b", "c.txt") and ("a/b/",
     * "c.txt") both give "a/b/c.txt". A null path throws.
     */
    public static String joinPath(String path, String filename) {
        return (!path.endsWith("/")) ? path + "/" + filename : path + filename;
    }

    /**
     * Queries only the DATA column of the URI and returns the first row's value. It returns null
     * when the cursor is null or empty, or when the query throws. The finally block closes the
     * cursor on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.ImageColumns.DATA;
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider lacks the column, and the catch
                // below turns that into a null result.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            // The log message is built but never written anywhere
            Object[] parts = {"FILE_UTILS", "FILE_UTILS ERROR: " + e.getMessage()};
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part.toString());
                    sb.append(" | ");
                }
            }
            sb.toString();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static String getFileName(Context context, Uri uri) {
        String fileName = null;
        // The URI must have a scheme, because equals is called directly on getScheme().
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Fall back to the last path segment
        if (fileName == null) {
            fileName = uri.getPath();
            int cut = fileName.lastIndexOf('/');
            if (cut != -1) {
                fileName = fileName.substring(cut + 1);
            }
        }

        return fileName;
    }

    /**
     * Returns the absolute path of the first existing directory, checking the SECONDARY_STORAGE
     * variable first and then the fixed candidates in list order. It returns "" when none exists
     * or anything throws.
     */
    public static String getSecondaryStoragePath(Context context) {
        try {
            File extStorage = new File((System.getenv("SECONDARY_STORAGE") == null ? "" : System.getenv("SECONDARY_STORAGE")));
            if (extStorage.exists()) {
                return extStorage.getAbsolutePath();
            } else {
                for (String path : new String[]{
                        "/storage/sdcard1",
                        "/storage/extsdcard",
                        "/storage/sdcard0/external_sdcard",
                        "/mnt/extsdcard",
                        "/mnt/sdcard/external_sd",
                        "/mnt/external_sd",
                        "/mnt/media_rw/sdcard1",
                        "/removable/microsd",
                        "/mnt/emmc",
                        "/storage/external_SD",
                        "/storage/ext_sd",
                        "/storage/removable/sdcard1",
                        "/data/sdext",
                        "/data/sdext2",
                        "/data/sdext3",
                        "/data/sdext4",
                        "/sdcard1",
                        "/sdcard2",
                        "/storage/microsd"
                }) {
                    // Each candidate is checked in its own try, so a failure on one path moves on
                    // to the next.
                    try {
                        extStorage = new File(path);
                        // On P01Y devices /storage/sdcard1 is not accepted as secondary storage
                        if (extStorage.exists() && !(EmailUtils.getDeviceInfo(context).contains("P01Y") && extStorage.getPath().contains("/storage/sdcard1"))) {
                            return extStorage.getAbsolutePath();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Makes a MINI_KIND thumbnail of the video at filePath. It returns null if an exception is
     * thrown or if ThumbnailUtils itself produces no bitmap.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap thumbnail = null;
        try {
            thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            // The log message is built but never written anywhere
            Object[] parts = {"getThumbnailVideo", "getThumbnailVideo: " + e.getMessage()};
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part.toString());
                    sb.append(" | ");
                }
            }
            sb.toString();
        }
        return thumbnail;
    }

    /**
     * Joins the attachment id, with its dots removed, to the attachment name. It keeps the last 40
     * characters, so the name's extension survives trimming. For example, id "1.2" with name
     * "report.pdf" gives "12report.pdf". A null attachment gives "".
     */
    public static String getAttachmentFileName(EmailAttachmentFile attachmentFile) {
        if (attachmentFile == null) {
            return "";
        }
        String id = attachmentFile.id.replace(".", "") + attachmentFile.name;
        // Keep only the last 40 characters
        if (id.length() > 40) {
            id = id.substring(id.length() - 40);
        }
        return id;
    }

    /**
     * This is a case-sensitive suffix check, so "a.PNG" is not an image. The double negation reads
     * as "ends with any of .png, .jpg, .jpeg or .gif"; null or empty gives false.
     */
    public static boolean isImageFile(String file) {
        if (TextUtils.isEmpty(file))
            return false;
        return (!(!file.endsWith(".png") && !file.endsWith(".jpg") && !file.endsWith(".jpeg") &&
                !file.endsWith(".gif")));
    }

    /**
     * Only null is rejected up front. An empty string simply matches none of the suffixes.
     */
    public static boolean isVideoFile(String file) {
        if (file == null)
            return false;
        return (file.endsWith(".mp4") || file.endsWith(".3gp") || file.endsWith(".mov") ||
                file.endsWith(".avi") || file.endsWith(".mkv"));
    }

    /**
     * Resolves to the external cache directory plus "attach_files/". It returns "" when AppContext
     * holds no context.
     */
    public static String getAttachmentCacheDir() {
        if (AppContext.get().getContext() != null) {
            return AppContext.get().getContext().getExternalCacheDir() + "/" + "attach_files/";
        }
        return "";
    }

    /**
     * On Android 10 (Q) and above, it picks a public directory by extension: images go to DCIM,
     * xls/xlsx/doc/docx to Documents, videos to Movies, .mp3 to Music, and anything else to
     * Documents. For example, "clip.mp4" gives the Movies directory, and an empty name gives "".
     * Below Q, it always uses an Examplesoft folder on external storage and creates it if missing.
     */
    public static String getPublicDirectoryForFile(String fileName) {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (fileName.isEmpty()) return "";

            if (isImageFile(fileName)) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } else if (fileName.endsWith("xls") || fileName.endsWith("xlsx") || fileName.endsWith("doc") || fileName.endsWith("docx")) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            } else if (isVideoFile(fileName)) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            } else if (fileName.endsWith(".mp3")) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            } else {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            }
        } else {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Examplesoft");
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * For example, (512, 2048) gives "512 Bytes/2 KB".
     */
    public static String formatProgress(long current, long max) {
        return formatFileSize(current) + "/" + formatFileSize(max);
    }

    /**
     * digitGroups is the base-1024 magnitude. For 1536 bytes, log10(1536)/log10(1024) ≈ 1.06
     * truncates to 1, and 1536/1024 formats as "1.5 KB". Zero or negative input gives "0 Bytes".
     */
    public static String formatFileSize(long bytes) {
        if (bytes <= 0) return "0 Bytes";
        String[] units = new String[]{"Bytes", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Sums File.length over the list. A null list gives 0, and a file that does not exist adds 0.
     */
    public static long totalSize(List<File> files) {
        if (files == null)
            return 0L;
        long total = 0L;
        for (File file : files) {
            total += file.length();
        }
        return total;
    }

    /**
     * A null or empty path gives false without touching the file system.
     */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Opens the file in an app chosen by the system, through the app's FileProvider. A missing
     * path does nothing; when no app takes the file type, or the open fails, onError gets the
     * message to show. onLoadComplete is not called here.
     */
    public static void openFile(Context context, String path, Function2<? super String, ? super EmailAttachmentFile, Unit> onLoadComplete, Function1<? super String, Unit> onError) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving app open the content URI built below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The extension comes from the file URI string and is then mapped to a MIME type. An
            // unknown extension gives a null type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            // The authority must match the FileProvider the app declares, and the file must lie
            // under a path it exposes. Otherwise getUriForFile throws IllegalArgumentException,
            // which reaches the generic catch.
            intent.setDataAndType(FileProvider.getUriForFile(context, "com.cyvara.email.provider", file),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            onError.invoke(context.getString(R.string.msg_not_found_suitable_app_open_attach_files));
        } catch (Exception e) {
            onError.invoke(context.getString(R.string.please_try_again));
        }
    }
}
