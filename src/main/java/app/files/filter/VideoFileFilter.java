/*
 * Accepts file names whose last extension is one of a fixed set of video formats, and supplies the
 * video picker icon.
 */
package app.files.filter;

import com.cyvara.email.R;


public final class VideoFileFilter implements FileTypeFilter {
    @Override
    public int getIconResId() {
        return R.drawable.ic_video_file_picker;
    }

    @Override
    public boolean accepts(String fileName) {
        if (fileName.contains(".")) {
            // Only the part after the last dot is checked, and case-sensitively: "clip.mp4"
            // matches, while "clip.MP4" and "clip" do not.
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            switch (extension) {
                case "3g2":
                case "3gp":
                case "3gpp":
                case "avi":
                case "flv":
                case "m4v":
                case "mkv":
                case "mp4":
                case "mpg":
                case "mpeg":
                case "mov":
                case "swf":
                case "vob":
                case "webm":
                case "wmv":
                case "ts":
                case "3gpp2":
                    return true;
            }
        }
        return false;
    }
}
