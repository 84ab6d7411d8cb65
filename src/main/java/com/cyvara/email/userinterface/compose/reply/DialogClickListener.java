/*
 * Routes a dialog button click by kind: kind 0 dismisses the dialog, cancels any task the mail
 * client still holds and finishes the forward screen kept in target, while every other kind passes
 * the click on to a device auth dialog. The target given to the constructor must have the type its
 * kind expects, since each branch casts it and a mismatch throws ClassCastException.
 */
package com.cyvara.email.userinterface.compose.reply;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.facebook.login.DeviceAuthDialog;

import app.mail.sync.ImapSmtpClient;
import app.mail.sync.JavaMailApi;

import intrinsics.Checks;

import java.util.Objects;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object target;

   public DialogClickListener(Object target, int i) {
      this.kind = i;
      this.target = target;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (kind) {
         case 0:
            Activity target = (ForwardActivity) this.target;
            int flag = ForwardActivity.DEFAULT_FLAG2;
            Checks.checkNotNullParameter(target, "this$0");
            if (dialog != null) {
               dialog.dismiss();
            }

            // stop a send that is still running before leaving the screen
            Objects.requireNonNull(JavaMailApi.getInstance());
            // When no task is held this is null and nothing is cancelled; cancel(true) also
            // interrupts the task's thread if it has started.
            AsyncTask task = ImapSmtpClient.currentTask;
            if (task != null) {
               task.cancel(true);
            }

            target.finish();
            break;

         default:
            DeviceAuthDialog authDialog = (DeviceAuthDialog) this.target;
            DeviceAuthDialog.z(authDialog, dialog, which);
            break;
      }

   }
}
