// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate; no app store here):
// the members the app calls. The store offers no update of this app, so every check answers
// UPDATE_NOT_AVAILABLE, no flow starts and nothing is ever downloaded or installed.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AppUpdateManager {
    private final Set<InstallStateUpdatedListener> listeners = new LinkedHashSet<>();

    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Task.forResult(new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE, AppUpdateInfo.INSTALL_STATUS_UNKNOWN));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Returns false: the store has no update flow to start for this info. */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity,
                                            int requestCode) throws IntentSender.SendIntentException {
        return false;
    }

    /** Fails: no update was downloaded, so there is nothing to install. */
    public Task<Void> completeUpdate() {
        return Task.forException(new IllegalStateException("No downloaded update to install"));
    }
}
