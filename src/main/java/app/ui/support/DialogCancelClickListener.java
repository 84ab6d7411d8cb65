/*
 * Closes a dialog from a button click, choosing how by the type given at construction: 0 cancels
 * the dialog and any other value dismisses it.
 */
package app.ui.support;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final int type;

    public final AlertDialog dialog;

    public DialogCancelClickListener(AlertDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                Dialog dialog = this.dialog;
                Intrinsics.checkNotNullParameter(dialog, "$alertDialog");
                // Dialog.cancel also fires any cancel listener set on the dialog before it
                // dismisses; the default branch's dismiss skips that listener.
                dialog.cancel();
                return;
            default:
                AppCompatDialog dialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(dialog2, "$alertDialogBuilder");
                dialog2.dismiss();
                return;
        }
    }
}
