/*
 * Checks attachment size against a per-account limit: account type 1 gets 34 MB and any other type
 * gets 25 MB. The label and the check use the same split.
 */
package app.ui.dialog;

import com.cyvara.email.data.entity.MediaObj;
import com.cyvara.email.data.local.account.AccountManager;

import java.io.File;
import java.util.List;

public final class StorageQuotaKt {
    public static final String getStorageLimitLabel() {
        return AccountManager.INSTANCE.getCurrentAccount().getAccountType() == 1 ? "34 MB" : "25 MB";
    }

    public static final long totalFileSize(List<MediaObj> list) {
        long total = 0;
        for (MediaObj mediaObj : list) {
            String pathMedia = mediaObj.component1();
            // A missing file adds 0, since File.length returns 0 for it.
            total += new File(pathMedia).length();
        }
        return total;
    }

    public static final boolean fitsStorageLimit(long size) {
        // MB means 2^20 bytes here: the limit is 35651584 bytes for type 1 and 26214400 otherwise,
        // and both limits are inclusive.
        return AccountManager.INSTANCE.getCurrentAccount().getAccountType() == 1 ? size <= ((long) (34.0d * Math.pow(2.0d, 20.0d))) : size <= ((long) (25.0d * Math.pow(2.0d, 20.0d)));
    }
}
