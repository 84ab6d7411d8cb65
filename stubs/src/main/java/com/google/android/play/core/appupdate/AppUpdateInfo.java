// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate): what the store
// answers about an update of the app.
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    /** Play Core's UpdateAvailability.UPDATE_NOT_AVAILABLE. */
    static final int UPDATE_NOT_AVAILABLE = 1;
    /** Play Core's InstallStatus.UNKNOWN. */
    static final int INSTALL_STATUS_UNKNOWN = 0;

    private final int updateAvailability;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    /** An update type can only be started for an update the store offers (availability 2). */
    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return updateAvailability == 2;
    }
}
