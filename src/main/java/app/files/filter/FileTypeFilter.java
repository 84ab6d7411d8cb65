/*
 * Contract pairing a file-name test with the drawable shown for matching files.
 */
package app.files.filter;

public interface FileTypeFilter {
    int getIconResId();

    boolean accepts(String fileName);
}
