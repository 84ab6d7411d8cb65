package utils;

import android.app.Dialog;
import android.view.View;

/**
 * A dialog button: runs the given click listener, then closes the dialog. kind tells the buttons
 * of one dialog apart (1 the confirm button, 2 the cancel button).
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final Dialog dialog;
    public final int kind;

    public DialogButtonListener(View.OnClickListener listener, Dialog dialog, int kind) {
        this.listener = listener;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        dialog.dismiss();
    }
}
