/*
 * Handles a dialog button press in one of three ways, chosen by which constructor built the
 * listener. For the compose and forward screens it dismisses the dialog, cancels the mail task
 * held in the static JavaMailClient.currentTask if there is one, and finishes the activity. For
 * the main screen it asks the in-app update manager to complete the pending update.
 */
package com.cyvara.email.userinterface.compose;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cyvara.email.data.javamail.JavaMailClient;
import com.cyvara.email.data.javamail.JavaMailHelper;
import com.cyvara.email.userinterface.compose.reply.ForwardActivity;
import com.cyvara.email.userinterface.main.MainActivity;

import java.util.Objects;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the constructors: 0 for compose, 1 for forward, 2 for main. onClick casts target
     * to the matching activity type.
     */
    public final int kind;
    public final Object target;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0: {
                ComposeMailActivity composeMailActivity = (ComposeMailActivity) this.target;
                int requestId = ComposeMailActivity.REQUEST_ID;
                dialogInterface.dismiss();
                // Throws NullPointerException if the helper singleton is missing, before the
                // shared task is touched.
                Objects.requireNonNull(JavaMailHelper.getInstance());
                // The task is static and shared, so this cancels whatever send or load is running,
                // not only one started by this screen; cancel(true) also interrupts a running
                // thread.
                AsyncTask<Void, Integer, String> task = JavaMailClient.currentTask;
                if (task != null) {
                    task.cancel(true);
                }
                composeMailActivity.finish();
                return;
            }
            case 1: {
                ForwardActivity forwardActivity = (ForwardActivity) this.target;
                int requestId = ForwardActivity.REQUEST_ID;
                // Here a null dialog is tolerated and only the task cancel and finish run.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                Objects.requireNonNull(JavaMailHelper.getInstance());
                AsyncTask<Void, Integer, String> task = JavaMailClient.currentTask;
                if (task != null) {
                    task.cancel(true);
                }
                forwardActivity.finish();
                return;
            }
            // Reached for kind 2, the only other value the constructors set.
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                int requestCode = MainActivity.REQUEST_CODE;
                mainActivity.getInAppUpdateManager().getAppUpdateManager().completeUpdate();
                return;
            }
        }
    }

    public ActionClickListener(ComposeMailActivity composeMailActivity) {
        this.kind = 0;
        this.target = composeMailActivity;
    }

    public ActionClickListener(ForwardActivity forwardActivity) {
        this.kind = 1;
        this.target = forwardActivity;
    }

    public ActionClickListener(MainActivity mainActivity) {
        this.kind = 2;
        this.target = mainActivity;
    }
}
