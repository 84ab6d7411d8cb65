/*
 * Closes an AlertDialog when a view is clicked, with the type fixed at construction choosing how.
 * Types 0–2, 5, 6 and any other value just dismiss it. Type 3 cancels it instead. Type 4 first
 * sets the show-rate-app preference to true and then dismisses. One instance is made per button;
 * for example, EmailDialogs passes type 2 for the action dialog's close icon.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cyvara.email.data.local.preference.SharedPreference;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int type;
    public final AlertDialog alertDialogBuilder;

    public DialogDismissClickListener(AlertDialog alertDialogBuilder, int type) {
        this.type = type;
        this.alertDialogBuilder = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every case except 3 and 4 acts the same. A new type value needs its own case only if it
        // must behave differently.
        switch (this.type) {
            case 0:
                AlertDialog dialog = this.alertDialogBuilder;
                dialog.dismiss();
                return;
            case 1:
                AlertDialog dialog2 = this.alertDialogBuilder;
                dialog2.dismiss();
                return;
            case 2:
                AlertDialog dialog3 = this.alertDialogBuilder;
                dialog3.dismiss();
                return;
            // cancel() differs from dismiss(): it also runs any cancel listener attached to the
            // dialog, then dismisses it.
            case 3:
                Dialog plainDialog = this.alertDialogBuilder;
                plainDialog.cancel();
                return;
            case 4:
                AlertDialog dialog4 = this.alertDialogBuilder;
                // Keep asking for a rating later
                SharedPreference.INSTANCE.setShowRateApp(true);
                dialog4.dismiss();
                return;
            case 5:
                AlertDialog dialog5 = this.alertDialogBuilder;
                dialog5.dismiss();
                return;
            case 6:
                AlertDialog dialog6 = this.alertDialogBuilder;
                dialog6.dismiss();
                return;
            default:
                AlertDialog dialog7 = this.alertDialogBuilder;
                dialog7.dismiss();
                return;
        }
    }
}
