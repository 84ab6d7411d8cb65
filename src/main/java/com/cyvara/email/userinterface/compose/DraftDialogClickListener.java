/*
 * Serves both buttons of the compose-draft dialog with one listener type, chosen by the action
 * code passed to the constructor: 0 saves the draft, and any other value closes the activity
 * through finish.
 */
package com.cyvara.email.userinterface.compose;

import android.app.Activity;
import android.view.View;

import y.e_2;

public final class DraftDialogClickListener implements android.view.View.OnClickListener {
    public final ComposeDraftActivity activity;
    public final int action;

    public DraftDialogClickListener(ComposeDraftActivity composeDraftActivity, int i) {
        this.action = i;
        this.activity = composeDraftActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ComposeMailActivity composeMailActivity = this.activity;
                int i = ComposeDraftActivity.CLASS_INIT_MARKER;
                e_2.k(composeMailActivity, "this$0");
                composeMailActivity.saveDraft();
                return;
            // Every non-zero action lands here, so only 0 leads to saveDraft.
            default:
                Activity activity = this.activity;
                int i2 = ComposeDraftActivity.CLASS_INIT_MARKER;
                e_2.k(activity, "this$0");
                activity.finish();
                return;
        }
    }
}
