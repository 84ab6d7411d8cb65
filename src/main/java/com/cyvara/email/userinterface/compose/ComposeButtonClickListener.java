/*
 * Routes a compose-screen click to one of two actions, picked by the kind passed in. Kind 0 saves
 * a draft, and every other kind opens the attach options or passes on a storage permission
 * request. The listener holds only the activity and the kind, and calls back into the activity for
 * all work.
 */
package com.cyvara.email.userinterface.compose;

import android.Manifest;
import android.view.View;

import attachment.AttachOptionDialog;

import utils.ViewUtils;

public final class ComposeButtonClickListener implements View.OnClickListener {
    public final ComposeMailActivity activity;
    public final int kind;

    public ComposeButtonClickListener(ComposeMailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ComposeMailActivity composeMailActivity = activity;
                // checkCompress(true) is asked first, and the draft is saved here only when it
                // returns false.
                if (!composeMailActivity.checkCompress(true))
                    composeMailActivity.saveDraft();
                break;
            default:
                ComposeMailActivity composeMailActivity1 = activity;
                // With write-storage permission granted, the attach dialog opens with the activity
                // set on it before show. Without it, the permission name goes to the launcher from
                // getDocumentPickLauncher instead, and no dialog appears on this click.
                if (ViewUtils.hasPermissions(composeMailActivity1, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AttachOptionDialog mProgressBar = new AttachOptionDialog();
                    mProgressBar.activity = composeMailActivity1;
                    mProgressBar.show(composeMailActivity1.getSupportFragmentManager(), "");
                } else {
                    composeMailActivity1.getDocumentPickLauncher().launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }
    }
}
