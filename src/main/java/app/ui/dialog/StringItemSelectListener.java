/*
 * Passes a list click in a string picker dialog to the ItemDeleter. The clicked item is cast to
 * String and handed to onItemSelected, then the dialog is cancelled.
 */
package app.ui.dialog;

import androidx.appcompat.app.AlertDialog;

import com.cyvara.email.userinterface.base.ItemClickListener;

import callback.ItemDeleter;

public final class StringItemSelectListener implements ItemClickListener {
    public final ItemDeleter listener;
    public final AlertDialog alertDialog;

    public StringItemSelectListener(ItemDeleter itemDeleter, AlertDialog alertDialog) {
        this.listener = itemDeleter;
        this.alertDialog = alertDialog;
    }

    @Override // com.cyvara.email.userinterface.base.ItemClickListener
    public void onItemClick(Object object, int position) {
        // An item that is not a String throws ClassCastException here, before the listener runs.
        String item = (String) object;
        this.listener.onItemSelected(item);
        this.alertDialog.cancel();
    }
}
