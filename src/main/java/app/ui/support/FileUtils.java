/*
 * Static helpers for attachments: turning URIs into display names or paths, finding removable and
 * public storage folders, naming cached attachment files, classifying files by extension and
 * formatting byte counts. The methods keep no state; getPublicDirectory relies on isImageFile and
 * isVideoFile, and formatSizeRange relies on formatSize. Several lookups absorb failures and
 * return null or an empty string instead of throwing.
 */
package app.ui.support;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.data.entity.EmailAttachmentFile;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import checks.Checks;

public final class FileUtils {
    /**
     * Avoids a doubled slash: when str already ends in '/' the parts go to a_2.f, otherwise d_2.l
     * gets '/' as the separator.
     */
    public static String joinPath(String str, String str2) {
        if (str.endsWith("/")) {
            return android.support.v4.media.a_2.f(str, str2);
        }
        return android.support.v4.media.d_2.l(str, "/", str2);
    }

    /**
     * Returns the _data column of the first row the query yields. No cursor, no rows or a thrown
     * Exception all give null, and the cursor is closed on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String str, String[] strArr) {
        Cursor cursor = null;
        String string = null;
        try {
            String[] strArr2 = {"_data"};
            cursor = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (cursor != null && cursor.moveToFirst()) {
                string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            Object[] objArr = {"FILE_UTILS", "FILE_UTILS ERROR: " + e.getMessage()};
            StringBuilder sb = new StringBuilder();
            for (Object obj : objArr) {
                if (obj != null) {
                    sb.append(obj.toString());
                    sb.append(" | ");
                }
            }
            Checks.checkNotNullExpressionValue(sb.toString(), "sb.toString()");
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return string;
    }

    /**
     * A null uri gives an empty string; content URIs use the provider's _display_name from the
     * first row.
     */
    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        String str = null;
        if (scheme.equals("content")) {
            Cursor query = context.getContentResolver().query(uri, null, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        str = query.getString(query.getColumnIndex("_display_name"));
                    }
                } catch (Throwable th) {
                    query.close();
                    throw th;
                }
                query.close();
            }
        }
        // Fall back to the last path segment
        if (str == null) {
            str = uri.getPath();
            // 47 is the char code of '/': /docs/report.pdf yields report.pdf, and a path without a
            // slash is returned whole.
            int lastIndexOf = str.lastIndexOf(47);
            if (lastIndexOf != -1) {
                str = str.substring(lastIndexOf + 1);
            }
        }
        return str;
    }

    /**
     * Tries the SECONDARY_STORAGE variable first, then the fixed candidates; an empty string means
     * nothing matched or an error occurred.
     */
    public static String getSecondaryStoragePath(Context context) {
        try {
            String env = System.getenv("SECONDARY_STORAGE");
            if (env == null) {
                env = "";
            }
            File file = new File(env);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            // Known mount points of removable storage on various devices
            String[] strArr = {"/storage/sdcard1", "/storage/extsdcard", "/storage/sdcard0/external_sdcard", "/mnt/extsdcard", "/mnt/sdcard/external_sd", "/mnt/external_sd", "/mnt/media_rw/sdcard1", "/removable/microsd", "", "/storage/external_SD", "", "/storage/removable/sdcard1", "/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4", "/sdcard1", "/sdcard2", "/storage/microsd"};
            // The bound 19 equals the candidate count. Candidates are tried in order, and an
            // exception on one just moves the loop to the next.
            for (int i = 0; i < 19; i++) {
                String str = strArr[i];
                try {
                    file = new File(str);
                    if (file.exists()) {
                        if (!EmailUtils.getDeviceInfo(context).contains("")) {
                            return file.getAbsolutePath();
                        }
                        if (!file.getPath().contains("/storage/sdcard1")) {
                            return file.getAbsolutePath();
                        }
                    }
                } catch (Exception unused) {
                }
            }
        } catch (Exception unused2) {
        }
        return "";
    }

    /**
     * Kind 1 is MediaStore's MINI_KIND; any exception yields null.
     */
    public static Bitmap getVideoThumbnail(String str) {
        try {
            return ThumbnailUtils.createVideoThumbnail(str, 1);
        } catch (Exception e) {
            Object[] objArr = {"getThumbnailVideo", "getThumbnailVideo: " + e.getMessage()};
            if (objArr.length != 0) {
                StringBuilder sb = new StringBuilder();
                for (Object obj : objArr) {
                    if (obj != null) {
                        sb.append(obj + " | ");
                    }
                }
                String sb2 = sb.toString();
                Checks.checkNotNullExpressionValue(sb2, "sb.toString()");
            }
            return null;
        }
    }

    /**
     * Joins the id, with dots removed, and the name, keeping the last 40 characters so the
     * extension survives. Id 1.2 and name a.pdf give 12a.pdf, while a 55-character join keeps
     * characters 15 to 54.
     */
    public static String getAttachmentCacheName(EmailAttachmentFile emailAttachmentFile) {
        if (emailAttachmentFile == null) {
            return "";
        }
        String replace = emailAttachmentFile.id.replace(".", "");
        String str = emailAttachmentFile.name;
        String str2 = replace + str;
        return str2.length() > 40 ? str2.substring(str2.length() - 40) : str2;
    }

    /**
     * Suffix matching is case-sensitive, so photo.PNG is not treated as an image.
     */
    public static boolean isImageFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.endsWith(".png") || str.endsWith(".jpg") || str.endsWith(".jpeg") || str.endsWith(".gif");
    }

    public static boolean isVideoFile(String str) {
        if (str == null) {
            return false;
        }
        return str.endsWith("") || str.endsWith("") || str.endsWith("") || str.endsWith(".avi") || str.endsWith(".mkv");
    }

    /**
     * Ends in a slash so a file name can be appended; empty when AppContext has no context.
     */
    public static String getAttachCacheDir() {
        if (AppContext.get().getContext() != null) {
            return AppContext.get().getContext().getExternalCacheDir() + "/attach_files/";
        }
        return "";
    }

    /**
     * On API 29 and later, picks a shared public folder by extension, with Documents as the
     * fallback and an empty name giving an empty string. Below 29, returns an app folder under the
     * external storage root, creating it first if absent.
     */
    public static String getPublicDirectory(String str) {
        File file;
        if (Build.VERSION.SDK_INT >= 29) {
            if (str.isEmpty()) {
                return "";
            }
            if (isImageFile(str)) {
                file = Environment.getExternalStoragePublicDirectory("DCIM");
            } else if (str.endsWith("") || str.endsWith("") || str.endsWith("doc") || str.endsWith("")) {
                file = Environment.getExternalStoragePublicDirectory("Documents");
            } else if (isVideoFile(str)) {
                file = Environment.getExternalStoragePublicDirectory("Movies");
            } else if (str.endsWith("")) {
                file = Environment.getExternalStoragePublicDirectory("Music");
            } else {
                file = Environment.getExternalStoragePublicDirectory("Documents");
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
     * The exponent is the integer part of log base 1024: 2048 gives exponent 1, value 2 and
     * strArr[1] after a space, while 1536 gives 1.5. Zero or negative counts return 0 Bytes.
     */
    public static String formatSize(long j) {
        if (j <= 0) {
            return "0 Bytes";
        }
        String[] strArr = {"", "", "", "", ""};
        int log10 = (int) (Math.log10((double) j) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(((double) j) / Math.pow(1024.0d, (double) log10)) + " " + strArr[log10];
    }

    /**
     * A null list gives 0, and File.length is 0 for files that do not exist.
     */
    public static long getTotalSize(List<File> list) {
        if (list == null) {
            return 0;
        }
        long j = 0;
        for (File file : list) {
            j += file.length();
        }
        return j;
    }

    public static String formatSizeRange(long j, long j2) {
        return formatSize(j) + "/" + formatSize(j2);
    }
}
