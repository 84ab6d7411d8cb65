/*
 * Button handler that dismisses the dialog it was built with. Both branches of onClick run the
 * same null check and the same dismiss, so the type value has no effect on what happens.
 */
package app.ui.support;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import checks.Checks;

public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * Stored, but every value leads to the same dismiss.
     */
    public final int type;

    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                AppCompatDialog dialog = this.dialog;
                Checks.checkNotNullParameter(dialog, "$alertDialogBuilder");
                dialog.dismiss();
                return;
            default:
                AppCompatDialog dialog2 = this.dialog;
                Checks.checkNotNullParameter(dialog2, "$alertDialogBuilder");
                dialog2.dismiss();
                return;
        }
    }
}
