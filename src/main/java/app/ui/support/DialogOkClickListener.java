/*
 * Dialog button handler that runs a caller-supplied click listener and then dismisses the dialog.
 * Type 0 and every other type do the same work and differ only in the names used for the null
 * checks.
 */
package app.ui.support;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import checks.Checks;

public final class DialogOkClickListener implements View.OnClickListener {
    public final int type;

    public final AlertDialog dialog;

    /**
     * Receives the same View that was clicked, so the caller can tell which button fired.
     */
    public final View.OnClickListener listener;

    public DialogOkClickListener(View.OnClickListener onClickListener, AlertDialog dialog, int type) {
        this.type = type;
        this.listener = onClickListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                View.OnClickListener onClickListener = this.listener;
                AppCompatDialog dialog = this.dialog;
                Checks.checkNotNullParameter(onClickListener, "$onClickOk");
                Checks.checkNotNullParameter(dialog, "$alertDialogBuilder");
                // The caller's listener runs before dismiss, so it acts while the dialog is still
                // showing.
                onClickListener.onClick(view);
                dialog.dismiss();
                return;
            default:
                View.OnClickListener onClickListener2 = this.listener;
                AppCompatDialog dialog2 = this.dialog;
                Checks.checkNotNullParameter(onClickListener2, "$onClickListener");
                Checks.checkNotNullParameter(dialog2, "$alertDialogBuilder");
                onClickListener2.onClick(view);
                dialog2.dismiss();
                return;
        }
    }
}
