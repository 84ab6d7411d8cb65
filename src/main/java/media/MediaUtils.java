package media;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** File type checks for attachments. */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** True when the file name's extension maps to an image MIME type; null or no extension is false. */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return false;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null && mimeType.startsWith("image/");
    }
}
