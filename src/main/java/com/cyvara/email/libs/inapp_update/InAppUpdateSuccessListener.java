/*
 * Reacts to fetched app-update info by refreshing the manager's status, dismissing its snackbar
 * and publishing status once a download has finished, and resuming an update flow already in
 * progress.
 */
package com.cyvara.email.libs.inapp_update;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

public final class InAppUpdateSuccessListener implements OnSuccessListener<Object> {

    public final InAppUpdateManager appUpdateManager;

    public InAppUpdateSuccessListener(InAppUpdateManager appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public final void onSuccess(Object result) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) result;
        Intrinsics.checkNotNullParameter(appUpdateManager, "this$0");
        appUpdateManager.getInAppUpdateStatus();
        // 11 is Play Core's InstallStatus.DOWNLOADED and 3 below is
        // UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS; the two checks are
        // independent.
        if (updateInfo.installStatus() == 11) {
            appUpdateManager.dismissSnackbar();
            appUpdateManager.publishStatus();
        }

        if (updateInfo.updateAvailability() == 3) {
            appUpdateManager.startUpdateFlow(updateInfo);
        }

    }
}
