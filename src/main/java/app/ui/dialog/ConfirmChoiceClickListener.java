/*
 * Click listener for a two-choice dialog. It reports the choice to the callback as a Boolean and
 * then dismisses the dialog. The type fixed at construction picks the answer.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import db.l_2;

public final class ConfirmChoiceClickListener implements View.OnClickListener {
    public final int type;
    public final l_2 onClickOk;
    public final AlertDialog alertDialogBuilder;

    public ConfirmChoiceClickListener(l_2 onClickOk, AlertDialog alertDialogBuilder, int type) {
        this.type = type;
        this.onClickOk = onClickOk;
        this.alertDialogBuilder = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The callback is invoked before dismiss, so it runs while the dialog is still showing.
        switch (this.type) {
            case 0:
                l_2 callback = this.onClickOk;
                AppCompatDialog dialog = this.alertDialogBuilder;
                callback.invoke(Boolean.FALSE);
                dialog.dismiss();
                return;
            // Any type other than 0, such as 1 or 7, lands here and answers TRUE; only 0 answers
            // FALSE.
            default:
                l_2 callback2 = this.onClickOk;
                AppCompatDialog dialog2 = this.alertDialogBuilder;
                callback2.invoke(Boolean.TRUE);
                dialog2.dismiss();
                return;
        }
    }
}
