package com.cyvara.email.libs.inapp_update;

public final class InAppUpdateSuccessListener implements f7.b_2 {

    public final InAppUpdateManager appUpdateManager;

    public InAppUpdateSuccessListener(InAppUpdateManager appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public final void onSuccess(Object result) {
        com.google.android.play.core.appupdate.a_2 updateInfo = (com.google.android.play.core.appupdate.a_2) result;
        q3.b_2.j(appUpdateManager, "this$0");
        // Status is refreshed before either check below runs.
        appUpdateManager.getInAppUpdateStatus();
        // The two checks are independent, so one result can both dismiss the snackbar and start
        // the update flow.
        if (updateInfo.b == 11) {
            appUpdateManager.dismissSnackbar();
            appUpdateManager.publishStatus();
        }

        if (updateInfo.a == 3) {
            appUpdateManager.startUpdateFlow(updateInfo);
        }

    }
}
