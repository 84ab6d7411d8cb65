/*
 * Provides six shared click listeners that consume a click without any effect. Each listener
 * differs only by kind, and onClick only reads a constant into a local before returning.
 */
package com.cyvara.email.userinterface.compose;

import android.view.View;

import com.cyvara.email.userinterface.detail.downloadattachment.DownloadAttachmentActivity;
import com.cyvara.email.userinterface.signin.fragment.ManualSignInConfigsFragment;

public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Shared instances with kinds 0 to 5. Using these avoids a new object per view.
     */
    public static final NoOpClickListener composeTitleClick = new NoOpClickListener(0);
    public static final NoOpClickListener composeBodyClick = new NoOpClickListener(1);
    public static final NoOpClickListener composeSendClick = new NoOpClickListener(2);
    public static final NoOpClickListener downloadClick = new NoOpClickListener(3);
    public static final NoOpClickListener downloadCancelClick = new NoOpClickListener(4);
    public static final NoOpClickListener storagePermissionClick = new NoOpClickListener(5);
    /**
     * Kinds 0 to 2 read the compose screen's constant, 3 and 4 the download screen's, and any
     * other value the sign-in fragment's.
     */
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int requestId = ComposeMailActivity.REQUEST_ID;
                return;
            }
            case 1: {
                int requestId = ComposeMailActivity.REQUEST_ID;
                return;
            }
            case 2: {
                int requestId = ComposeMailActivity.REQUEST_ID;
                return;
            }
            case 3: {
                int requestId = DownloadAttachmentActivity.REQUEST_ID;
                return;
            }
            case 4: {
                int requestId = DownloadAttachmentActivity.REQUEST_ID;
                return;
            }
            default: {
                int defaultCode = ManualSignInConfigsFragment.DEFAULT_CODE;
                return;
            }
        }
    }
}
