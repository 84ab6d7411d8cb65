/*
 * Turns a click on a row of the email action dialog into one ActionEvent for the listener, then
 * dismisses the dialog. The type fixed at construction maps to the event: 0 REPLY, 1 REPLY_ALL, 2
 * FORWARD, 3 DELETE, 4 READ, 5 SPAM, 6 FLAGGED, and 7 or any other value MOVE.
 * EmailDialogs.showEmailActionDialog creates one instance per row using these numbers.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.userinterface.main.ActionEventListener;

public final class EmailActionClickListener implements View.OnClickListener {
    /**
     * This must match the row the listener is attached to. For example, the mark-as-read row
     * passes 4, so a click sends READ.
     */
    public final int type;
    public final ActionEventListener actionEvent;
    public final AlertDialog alertDialogBuilder;

    public EmailActionClickListener(ActionEventListener actionEventListener, AlertDialog alertDialogBuilder, int type) {
        this.type = type;
        this.actionEvent = actionEventListener;
        this.alertDialogBuilder = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ActionEventListener actionEventListener = this.actionEvent;
                AppCompatDialog dialog = this.alertDialogBuilder;
                // The event is sent before dismiss, so its handler runs while the dialog is still
                // showing.
                actionEventListener.onEvent(ActionEvent.REPLY);
                dialog.dismiss();
                return;
            case 1:
                ActionEventListener actionEventListener2 = this.actionEvent;
                AppCompatDialog dialog2 = this.alertDialogBuilder;
                actionEventListener2.onEvent(ActionEvent.REPLY_ALL);
                dialog2.dismiss();
                return;
            case 2:
                ActionEventListener actionEventListener3 = this.actionEvent;
                AppCompatDialog dialog3 = this.alertDialogBuilder;
                actionEventListener3.onEvent(ActionEvent.FORWARD);
                dialog3.dismiss();
                return;
            case 3:
                ActionEventListener actionEventListener4 = this.actionEvent;
                AppCompatDialog dialog4 = this.alertDialogBuilder;
                actionEventListener4.onEvent(ActionEvent.DELETE);
                dialog4.dismiss();
                return;
            case 4:
                ActionEventListener actionEventListener5 = this.actionEvent;
                AppCompatDialog dialog5 = this.alertDialogBuilder;
                // READ is sent whichever way the row's label reads, and SPAM and FLAGGED below
                // work the same way. The dialog only swaps each row's label and icon, so the
                // receiver decides the direction from the email's state.
                actionEventListener5.onEvent(ActionEvent.READ);
                dialog5.dismiss();
                return;
            case 5:
                ActionEventListener actionEventListener6 = this.actionEvent;
                AppCompatDialog dialog6 = this.alertDialogBuilder;
                actionEventListener6.onEvent(ActionEvent.SPAM);
                dialog6.dismiss();
                return;
            case 6:
                ActionEventListener actionEventListener7 = this.actionEvent;
                AppCompatDialog dialog7 = this.alertDialogBuilder;
                actionEventListener7.onEvent(ActionEvent.FLAGGED);
                dialog7.dismiss();
                return;
            // Besides 7, the move-folder row, this also catches any value not listed above.
            default:
                ActionEventListener actionEventListener8 = this.actionEvent;
                AppCompatDialog dialog8 = this.alertDialogBuilder;
                actionEventListener8.onEvent(ActionEvent.MOVE);
                dialog8.dismiss();
                return;
        }
    }
}
