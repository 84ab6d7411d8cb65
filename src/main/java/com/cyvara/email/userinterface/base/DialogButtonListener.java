/*
 * Handles a click on a ConfirmDialogFragment button. Action 0 calls the dialog's onConfirmClicked,
 * and any other value dismisses the dialog.
 */
package com.cyvara.email.userinterface.base;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {

    public final int action; // 0: ok, otherwise: cancel
    public final ConfirmDialogFragment dialog;

    public DialogButtonListener(ConfirmDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                dialog.onConfirmClicked();
                return;
            // Catches every non-zero action, negative values included.
            default:
                dialog.dismiss();
        }
    }
}
