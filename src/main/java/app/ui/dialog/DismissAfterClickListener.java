/*
 * Wraps a view click listener so that a dialog button both runs the caller's action and closes the
 * dialog. Every type value, whether 0 through 3 or any other, takes the same path: it passes the
 * clicked view to the wrapped listener, then dismisses. EmailDialogs.showWarningDialog builds
 * these with type 0 for OK and type 1 for Cancel.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class DismissAfterClickListener implements View.OnClickListener {
    public final int type;
    public final AlertDialog alertDialogBuilder;
    /**
     * This is called without a null check, so it must be non-null. It receives the same clicked
     * view that this listener got.
     */
    public final View.OnClickListener onClickListener;

    public DismissAfterClickListener(View.OnClickListener onClickListener, AlertDialog alertDialogBuilder, int type) {
        this.type = type;
        this.onClickListener = onClickListener;
        this.alertDialogBuilder = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                View.OnClickListener onClickListener = this.onClickListener;
                AppCompatDialog dialog = this.alertDialogBuilder;
                // The wrapped listener runs first. If it throws, dismiss is never reached and the
                // dialog stays open.
                onClickListener.onClick(view);
                dialog.dismiss();
                return;
            case 1:
                View.OnClickListener onClickListener2 = this.onClickListener;
                AppCompatDialog dialog2 = this.alertDialogBuilder;
                onClickListener2.onClick(view);
                dialog2.dismiss();
                return;
            case 2:
                View.OnClickListener onClickListener3 = this.onClickListener;
                AppCompatDialog dialog3 = this.alertDialogBuilder;
                onClickListener3.onClick(view);
                dialog3.dismiss();
                return;
            case 3:
                View.OnClickListener onClickListener4 = this.onClickListener;
                AppCompatDialog dialog4 = this.alertDialogBuilder;
                onClickListener4.onClick(view);
                dialog4.dismiss();
                return;
            default:
                View.OnClickListener onClickListener5 = this.onClickListener;
                AppCompatDialog dialog5 = this.alertDialogBuilder;
                onClickListener5.onClick(view);
                dialog5.dismiss();
                return;
        }
    }
}
