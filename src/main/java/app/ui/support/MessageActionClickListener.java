/*
 * Click handler for the buttons of a message action dialog. The constructor's type picks the event
 * reported to the ActionEventListener: 0 sends REPLY, 1 sends DELETE, and any other value sends
 * FLAGGED. Whatever the branch, the event is handed on first and the dialog is dismissed
 * afterwards.
 */
package app.ui.support;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.userinterface.main.ActionEventListener;

import checks.Checks;

public final class MessageActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values other than 0 and 1 all fall to FLAGGED, so an
     * unexpected value flags the message rather than failing.
     */
    public final int type;

    /**
     * Receives exactly one event per click.
     */
    public final ActionEventListener listener;

    /**
     * Dismissed after every click, whichever action ran.
     */
    public final AlertDialog dialog;

    public MessageActionClickListener(ActionEventListener actionEventListener, AlertDialog dialog, int type) {
        this.type = type;
        this.listener = actionEventListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ActionEventListener actionEventListener = this.listener;
                AppCompatDialog dialog = this.dialog;
                Checks.checkNotNullParameter(actionEventListener, "$actionEvent");
                Checks.checkNotNullParameter(dialog, "$alertDialogBuilder");
                actionEventListener.handleAction(ActionEvent.REPLY);
                dialog.dismiss();
                return;
            case 1:
                ActionEventListener actionEventListener2 = this.listener;
                AppCompatDialog dialog2 = this.dialog;
                Checks.checkNotNullParameter(actionEventListener2, "$actionEvent");
                Checks.checkNotNullParameter(dialog2, "$alertDialogBuilder");
                actionEventListener2.handleAction(ActionEvent.DELETE);
                dialog2.dismiss();
                return;
            default:
                ActionEventListener actionEventListener3 = this.listener;
                AppCompatDialog dialog3 = this.dialog;
                Checks.checkNotNullParameter(actionEventListener3, "$actionEvent");
                Checks.checkNotNullParameter(dialog3, "$alertDialogBuilder");
                actionEventListener3.handleAction(ActionEvent.FLAGGED);
                dialog3.dismiss();
                return;
        }
    }
}
