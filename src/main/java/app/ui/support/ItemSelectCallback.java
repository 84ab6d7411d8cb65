/*
 * Forwards the string picked in a list dialog to an OnItemSelectListener and then cancels the
 * dialog; the clicked position is ignored.
 */
package app.ui.support;

import androidx.appcompat.app.AlertDialog;

import com.cyvara.email.userinterface.base.OnItemClickListener;

import adapter.OnItemSelectListener;
import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectCallback implements OnItemClickListener<String> {
    public final OnItemSelectListener handler;

    public final AlertDialog dialog;

    public ItemSelectCallback(OnItemSelectListener handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(String obj, int i) {
        String item = (String) obj;
        Intrinsics.checkNotNullParameter(item, "item");
        this.handler.onItemSelected(item);
        // The dialog is cancelled rather than dismissed, so any cancel listener set on it also
        // fires.
        this.dialog.cancel();
    }
}
