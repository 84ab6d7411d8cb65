/*
 * Resolves a content, document or file Uri to a filesystem path string. getPath2 dispatches on the
 * document authority or the Uri scheme, and for provider-backed Uris it asks getDataColumn for the
 * "_data" column. When that query yields nothing, getDataColumn tries to rebuild a path from the
 * Uri text. Uris that match no case give null.
 */
package app.ui.dialog;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.content.ContextColorHelper;
import app.text.PathJoiner;

public class FilePathUtils {
    /**
     * Returns the "_data" value of the first row matched by selection and selectionArgs. The
     * cursor is closed on success, on a caught Exception, and before any other Throwable is
     * rethrown.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String string = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                string = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // A failed query is swallowed and string stays null, so the text-based fallback below
            // still runs.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        // Fallback for a missing or empty column: the decoded Uri text is searched for a known
        // path shape. Without a '/' after the first character, the null or empty result is
        // returned as is.
        if (TextUtils.isEmpty(string)) {
            String decodedUri = Uri.decode(uri.toString());
            if (decodedUri.lastIndexOf("/") > 0) {
                Uri.decode(decodedUri.substring(decodedUri.lastIndexOf("/")));
                if (decodedUri.lastIndexOf("external-path") > 0) {
                    // 13 is the length of "external-path", so ".../external-path/Download/a.pdf"
                    // yields "/Download/a.pdf", which is appended to the external storage
                    // directory.
                    String relativePath = decodedUri.substring(decodedUri.lastIndexOf("external-path") + 13);
                    return Environment.getExternalStorageDirectory() + relativePath;
                }
                String storageRoot = "";
                try {
                    // Index 0 is skipped. The scan takes the first later non-null entry whose part
                    // before "/Android/data/" names a File with nonzero length. A path without
                    // that segment makes substring throw, which ends the scan and leaves the root
                    // empty.
                    File[] dirs = ContextColorHelper.StorageDirs.getExternalFilesDirs(context, "mounted");
                    if (dirs.length >= 2) {
                        int i = 1;
                        while (true) {
                            if (i >= dirs.length) {
                                break;
                            } else if (dirs[i] != null) {
                                String path = dirs[i].getPath();
                                String root = path.substring(0, path.indexOf("/Android/data/"));
                                if (new File(root).length() != 0) {
                                    storageRoot = path.substring(0, path.indexOf("/Android/data/"));
                                    break;
                                }
                                i++;
                            } else {
                                i++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // no secondary storage found; keep the empty root
                }
                // A path is rebuilt only when a storage root was found and appears in the Uri
                // text. It joins "storage/" with the text starting at the root's last occurrence;
                // otherwise the empty or null query result is returned.
                return !storageRoot.isEmpty() && decodedUri.contains(storageRoot) ? PathJoiner.join("storage/", decodedUri.substring(decodedUri.lastIndexOf(storageRoot))) : string;
            }
        }
        return string;
    }
    /**
     * Document Uris are matched by authority, other Uris by scheme. Any branch that matches
     * nothing ends at the final null.
     */
    public static String getPath2(Context context, Uri uri) throws FileNotFoundException {
        String dataColumn;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // A limit of -1 keeps an empty trailing part, so "primary:" gives the storage
                // directory plus "/". Ids not prefixed "primary" fall through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":", -1);
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Only a numeric document id is a row of the public downloads; a prefixed id, as
                // recent Android versions give, resolves to null.
                if (!TextUtils.isDigitsOnly(DocumentsContract.getDocumentId(uri))) {
                    return null;
                }
                // A numeric id such as "42" becomes a row Uri ending in /42 under the public
                // downloads table.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(DocumentsContract.getDocumentId(uri))), null, null);
            } else {
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String[] mediaParts = DocumentsContract.getDocumentId(uri).split(":");
                    String type = mediaParts[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri == null) {
                        return null;
                    }
                    // An id like "image:42" queries the images table for _id 42. Types other than
                    // image, video and audio already returned null above.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{mediaParts[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("com.google.android.apps.photos.contentprovider".equals(uri.getAuthority())) {
                // The picture is decoded to a Bitmap and inserted into the media store as a new
                // image titled "Title". The path returned is that of the inserted copy, so each
                // call adds another image.
                InputStream in = context.getContentResolver().openInputStream(uri);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                new ByteArrayOutputStream();
                dataColumn = getDataColumn(context, Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null)), null, null);
            } else {
                // Other content Uris are queried directly and get the same text-based fallback.
                dataColumn = getDataColumn(context, uri, null, null);
            }
            return dataColumn;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
