/*
 * Dialog button listener whose target and action depend on the kind passed in. Kind 0 cancels
 * sending and closes a compose screen. Kind 1 completes an in-app update from MainActivity. Any
 * other kind passes the target, dialog and button to LoginButton.LoginClickListener.a. The target
 * is stored as Object and cast in each branch, so its type must match the kind.
 */
package com.cyvara.email.userinterface.compose;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cyvara.email.userinterface.main.MainActivity;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

import app.mail.sync.JavaMailApi;
import app.mail.sync.MailManager;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // A target of the wrong type for its kind fails here with a ClassCastException.
                ComposeMailActivity composeMailActivity = (ComposeMailActivity) target;
                dialog.dismiss();
                JavaMailApi.getInstance();
                AsyncTask mSenMailTask = MailManager.sendMailTask;
                if (mSenMailTask != null) {
                    // Any running send task held by MailManager is cancelled, with interruption
                    // allowed, before the compose activity finishes.
                    mSenMailTask.cancel(true);
                }
                composeMailActivity.finish();
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) target;
                // Asks the app update manager held by MainActivity's in-app update manager to
                // complete the update.
                mainActivity.getInAppUpdateManager().getAppUpdateManager().completeUpdate();
                break;
            default:
                LoginButton.LoginClickListener.a((LoginManager) target, dialog, which);
                break;
        }
    }
}
