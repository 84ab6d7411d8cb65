/*
 * Decides whether a file name falls into one of several extension groups picked by an integer
 * code, and supplies the picker icon drawable for that code. The code is fixed at construction,
 * and getIconResId and accepts both switch on it. Any value other than 0 through 6, negative ones
 * included, falls to the default branch in both methods. Matching looks only at the text after the
 * last dot and compares it case-sensitively.
 */
package app.files.filter;

import com.cyvara.email.R;


public final class CategoryFileFilter implements FileTypeFilter {
    /**
     * Selects both the icon and the extension list; it is set once and read on every call.
     */
    public final int category;

    public CategoryFileFilter(int category) {
        this.category = category;
    }

    @Override
    public int getIconResId() {
        // Icons follow the same codes as accepts: 0 music, 1 compressed, 3 executable, 5 PDF and
        // the default HTML, while 2, 4 and 6 share the unknown-file icon.
        switch (category) {
            case 0:
                return R.drawable.ic_music_file_picker;
            case 1:
                return R.drawable.ic_compressed_file_picker;
            case 2:
                return R.drawable.ic_unknown_file_picker;
            case 3:
                return R.drawable.ic_exec_file_picker;
            case 6:
                return R.drawable.ic_unknown_file_picker;
            case 5:
                return R.drawable.ic_pdf_file_picker;
            case 4:
                return R.drawable.ic_unknown_file_picker;
            default:
                return R.drawable.ic_html_file_picker;
        }
    }

    @Override
    public boolean accepts(String fileName) {
        // Every branch repeats one pattern. A name with no dot is rejected; otherwise the
        // substring after the last dot is matched exactly against that code's list. A null name
        // throws NullPointerException from contains.
        switch (category) {
            case 0:
                if (fileName.contains(".")) {
                    // "song.backup.mp3" yields "mp3" and is accepted. "Song.MP3" yields "MP3" and
                    // is rejected, because string switches compare case-sensitively. "track."
                    // yields an empty extension and matches nothing.
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    switch (extension) {
                        case "aif":
                        case "ape":
                        case "alac":
                        case "flac":
                        case "iff":
                        case "m3u":
                        case "m4a":
                        case "mid":
                        case "mp3":
                        case "mpa":
                        case "ogg":
                        case "wav":
                        case "wma":
                            return true;
                    }
                }
                return false;
            case 1:
                if (fileName.contains(".")) {
                    // For "backup.tar.gz" only "gz" is extracted, so such names are accepted
                    // through the "gz" case.
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    switch (extension) {
                        case "7z":
                        case "arj":
                        case "rar":
                        case "tbz":
                        case "tgz":
                        case "gz":
                        case "iso":
                        case "zip":
                        case "tbz2":
                        case "tar.gz":
                            return true;
                    }
                }
                return false;
            case 2:
                if (fileName.contains(".")) {
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    switch (extension) {
                        case "accdb":
                        case "sql":
                        case "db":
                        case "pdb":
                        case "mdb":
                        case "dbf":
                            return true;
                    }
                }
                return false;
            // Only the last segment counts, so "setup.app.exe" is tested as "exe" and accepted.
            case 3:
                if (fileName.contains(".")) {
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    switch (extension) {
                        case "apk":
                        case "app":
                        case "bat":
                        case "cgi":
                        case "com":
                        case "exe":
                        case "gadget":
                        case "jar":
                        case "wsf":
                            return true;
                    }
                }
                return false;
            // Case-sensitive like the other lists, so "Arial.TTF" is rejected.
            case 4:
                if (fileName.contains(".")) {
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    switch (extension) {
                        case "fnt":
                        case "fon":
                        case "otf":
                        case "ttf":
                            return true;
                    }
                }
                return false;
            case 5:
                if (fileName.contains(".")) {
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    // Matches "pct", "pdf" or "idnn".
                    int hashCode = extension.hashCode();
                    if (hashCode != 110817) {
                        if (hashCode != 110834) {
                            if (hashCode == 3227675 && extension.equals("idnn")) {
                                return true;
                            }
                        } else if (extension.equals("pdf")) {
                            return true;
                        }
                    } else if (extension.equals("pct")) {
                        return true;
                    }
                }
                return false;
            case 6:
                if (fileName.contains(".")) {
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    switch (extension) {
                        case "doc":
                        case "log":
                        case "msg":
                        case "odt":
                        case "tex":
                        case "txt":
                        case "rtf":
                        case "wpd":
                        case "docx":
                        case "pages":
                        case "wps":
                            return true;
                    }
                }
                return false;
            // Reached for every code outside 0 through 6. It matches page, script, stylesheet and
            // certificate extensions such as html, js, css and cer.
            default:
                if (fileName.contains(".")) {
                    String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                    switch (extension) {
                        case "html":
                        case "aspx":
                        case "cer":
                        case "cfm":
                        case "csr":
                        case "htm":
                        case "xhtml":
                        case "css":
                        case "js":
                        case "php":
                        case "jsp":
                        case "asp":
                        case "rss":
                        case "dcr":
                            return true;
                    }
                }
                return false;
        }
    }
}
