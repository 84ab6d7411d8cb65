package app.splitinstall;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

/**
 * State of a split install session as listeners see it; SplitInstallSessionState is the value
 * implementation.
 */
public abstract class SplitInstallSessionInfo {
    public abstract int getSessionId();

    public abstract int getStatus();

    public abstract int getErrorCode();

    public abstract long getBytesDownloaded();

    public abstract long getTotalBytesToDownload();

    public abstract List<String> getModuleNames();

    public abstract List<String> getLanguages();

    @Deprecated
    public abstract PendingIntent getResolutionIntent();

    public abstract List<Intent> getSplitFileIntents();
}
