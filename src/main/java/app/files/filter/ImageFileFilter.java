/*
 * Accepts file names whose last extension is one of a fixed set of image formats, and supplies the
 * image picker icon. A name without a dot is rejected, and so is one with different letter case,
 * such as "photo.JPG".
 */
package app.files.filter;

import com.cyvara.email.R;


public final class ImageFileFilter implements FileTypeFilter {
    @Override
    public int getIconResId() {
        return R.drawable.ic_image_file_picker;
    }

    @Override
    public boolean accepts(String fileName) {
        if (fileName.contains(".")) {
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            switch (extension) {
                case "bmp":
                case "gif":
                case "jpg":
                case "jpeg":
                case "tga":
                case "tif":
                case "tiff":
                case "pspimage":
                case "thm":
                case "yuv":
                case "dds":
                case "psd":
                case "png":
                    return true;
            }
        }
        return false;
    }
}
