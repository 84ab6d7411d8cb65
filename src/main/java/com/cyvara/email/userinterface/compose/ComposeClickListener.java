/*
 * Routes button clicks on the compose screen to ComposeMailActivity actions through one listener
 * class. The kind number stored at construction is what onClick switches on, and every branch
 * reads the same activity field.
 */
package com.cyvara.email.userinterface.compose;

import android.view.View;

import attachment.AttachOptionDialog;

import utils.ViewUtils;

/**
 * One click handler per kind, chosen at construction: 0 and 1 send, 2 saves a draft, 3 closes, 4
 * acts as back, 5 attaches a file, and any other value runs onSaveComplete.
 */
public final class ComposeClickListener implements View.OnClickListener {
    public final ComposeMailActivity activity;
    public final int kind;

    /**
     * The switch has only a default branch, so the activity is stored for every kind.
     */
    public ComposeClickListener(ComposeMailActivity composeMailActivity, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.activity = composeMailActivity;
                return;
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ComposeMailActivity composeMailActivity = this.activity;
                int requestId = ComposeMailActivity.REQUEST_ID;
                composeMailActivity.onSendClicked();
                return;
            }
            case 1: {
                ComposeMailActivity composeMailActivity = this.activity;
                int requestId = ComposeMailActivity.REQUEST_ID;
                composeMailActivity.onSendClicked();
                return;
            }
            case 2: {
                ComposeMailActivity composeMailActivity = this.activity;
                int requestId = ComposeMailActivity.REQUEST_ID;
                // A draft is saved only when checkCompress(true) returns false. Otherwise this
                // click does nothing further here.
                if (!composeMailActivity.checkCompress(true)) {
                    composeMailActivity.saveDraft();
                    return;
                }
                return;
            }
            case 3: {
                ComposeMailActivity composeMailActivity = this.activity;
                int requestId = ComposeMailActivity.REQUEST_ID;
                composeMailActivity.closeScreen();
                return;
            }
            case 4: {
                ComposeMailActivity composeMailActivity = this.activity;
                int requestId = ComposeMailActivity.REQUEST_ID;
                composeMailActivity.onBackPressed();
                return;
            }
            case 5: {
                ComposeMailActivity composeMailActivity = this.activity;
                int requestId = ComposeMailActivity.REQUEST_ID;
                // With the storage permission already held, the attach-options dialog opens at
                // once. Without it, the launcher is started with the permission name, so this
                // click does not open the dialog itself.
                if (ViewUtils.hasPermissions(composeMailActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AttachOptionDialog storagePermissionDialog = new AttachOptionDialog();
                    storagePermissionDialog.activity = composeMailActivity;
                    storagePermissionDialog.show(composeMailActivity.getSupportFragmentManager(), "");
                    return;
                }
                composeMailActivity.getDocumentPickLauncher().launch("android.permission.WRITE_EXTERNAL_STORAGE");
                return;
            }
            default: {
                ComposeMailActivity composeMailActivity = this.activity;
                int requestId = ComposeMailActivity.REQUEST_ID;
                composeMailActivity.onSaveComplete();
                return;
            }
        }
    }
}
