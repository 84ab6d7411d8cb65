/*
 * Turns a document, content or file URI into a filesystem path string. resolvePath dispatches on
 * the document authority or scheme; for provider-backed URIs it hands a query URI to
 * queryDataPath. queryDataPath reads the _data column and, when that yields nothing, derives a
 * path from the URI text. A null result means no path was found.
 */
package app.ui.support;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class UriPathResolver {
    /**
     * Returns _data from the first row matching selection str and arguments strArr. Query errors
     * are swallowed, which leaves the result to the text fallback.
     */
    public static String queryDataPath(Context context, Uri uri, String str, String[] strArr) {
        Cursor cursor = null;
        String str2 = null;
        try {
            String[] strArr2 = {"_data"};
            cursor = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    str2 = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        // No _data column: derive the path from the URI itself
        if (TextUtils.isEmpty(str2)) {
            String decode = Uri.decode(uri.toString());
            if (decode.lastIndexOf("/") > 0) {
                Uri.decode(decode.substring(decode.lastIndexOf("/")));
                // Text after the 13-character external-path marker is joined to the primary
                // external storage root, so .../external-path/Download/a.pdf becomes
                // <root>/Download/a.pdf.
                int lastIndexOf = decode.lastIndexOf("external-path");
                if (lastIndexOf > 0) {
                    str2 = Environment.getExternalStorageDirectory() + decode.substring(lastIndexOf + 13);
                } else {
                    String str3 = "";
                    try {
                        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, "mounted");
                        if (externalFilesDirs.length >= 2) {
                            // Index 0 is the primary volume, so the scan starts at 1. A volume
                            // root is the part of the path before /Android/data/, and the first
                            // root whose File.length is non-zero is used.
                            for (int i = 1; i < externalFilesDirs.length; i++) {
                                if (externalFilesDirs[i] != null) {
                                    String path = externalFilesDirs[i].getPath();
                                    int indexOf = path.indexOf("/Android/data/");
                                    if (new File(path.substring(0, indexOf)).length() != 0) {
                                        str3 = path.substring(0, indexOf);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                    // If the scan found nothing, the root stays empty and this step is skipped, so
                    // the result stays as the query left it.
                    if (!str3.isEmpty() && decode.contains(str3)) {
                        str2 = "storage/" + decode.substring(decode.lastIndexOf(str3));
                    }
                }
            }
        }
        return str2;
    }

    /**
     * Maps a URI to a path by kind. Primary external-storage documents are joined to the storage
     * root; downloads are looked up by numeric ID; media documents are looked up by _id in the
     * image, video or audio collection. Other content URIs are queried directly, file URIs give
     * their path, and anything else returns null.
     */
    @TargetApi(19)
    public static String resolvePath(Context context, Uri uri) throws FileNotFoundException {
        Uri uri2;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // IDs look like primary:Download/a.pdf. The limit -1 keeps a trailing empty part,
                // so primary: maps to the root plus a slash, and non-primary volumes fall through
                // to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":", -1);
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else {
                String str = "audio";
                String str2 = "video";
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    String documentId = DocumentsContract.getDocumentId(uri);
                    // A non-numeric document ID throws NumberFormatException.
                    return queryDataPath(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId)), null, null);
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // IDs look like image:42; the prefix picks the collection and 42 becomes the
                    // _id argument.
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String str3 = split2[0];
                    if ("image".equals(str3)) {
                        uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        if (str2.equals(str3)) {
                            uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            if (str.equals(str3)) {
                                uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            } else {
                                uri2 = null;
                            }
                        }
                    }
                    if (uri2 == null) {
                        return null;
                    }
                    return queryDataPath(context, uri2, "_id=?", new String[]{split2[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.contentprovider".equals(uri.getAuthority())) {
                // Photos content is copied: the stream is decoded, inserted into MediaStore as a
                // new image, and that entry's path is returned. openInputStream may throw
                // FileNotFoundException.
                InputStream in = context.getContentResolver().openInputStream(uri);
                Bitmap decodeStream;
                try {
                    decodeStream = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                new ByteArrayOutputStream();
                return queryDataPath(context, Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), decodeStream, "Title", null)), null, null);
            }
            return queryDataPath(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
