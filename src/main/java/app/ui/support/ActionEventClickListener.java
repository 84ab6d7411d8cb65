/*
 * Click handler for a dialog button that reports a message action to an ActionEventListener and
 * then closes the dialog. The type given at construction picks the action: 0 sends FORWARD and any
 * other value sends SPAM, so one class serves two buttons of the same dialog.
 */
package app.ui.support;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.userinterface.main.ActionEventListener;

import checks.Checks;

public final class ActionEventClickListener implements View.OnClickListener {
    /**
     * Branch selector fixed at construction; only 0 is special, and every other value takes the
     * default branch.
     */
    public final int type;

    public final ActionEventListener listener;

    public final AlertDialog dialog;

    public ActionEventClickListener(ActionEventListener actionEventListener, AlertDialog dialog, int type) {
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
                // The action is handed on first, and the dialog is closed only after the listener
                // returns.
                actionEventListener.handleAction(ActionEvent.FORWARD);
                dialog.dismiss();
                return;
            default:
                ActionEventListener actionEventListener2 = this.listener;
                AppCompatDialog dialog2 = this.dialog;
                Checks.checkNotNullParameter(actionEventListener2, "$actionEvent");
                Checks.checkNotNullParameter(dialog2, "$alertDialogBuilder");
                actionEventListener2.handleAction(ActionEvent.SPAM);
                dialog2.dismiss();
                return;
        }
    }
}
