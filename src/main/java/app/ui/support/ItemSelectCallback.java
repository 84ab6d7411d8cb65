package app.ui.support;

import androidx.appcompat.app.AlertDialog;

import com.cyvara.email.userinterface.base.OnItemClickListener;

import attachment.adapter.SelectionHandler;
import checks.Checks;

public final class ItemSelectCallback implements OnItemClickListener {
    public final SelectionHandler handler;

    public final AlertDialog dialog;

    public ItemSelectCallback(SelectionHandler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(Object obj, int i) {
        String item = (String) obj;
        Checks.checkNotNullParameter(item, "item");
        this.handler.onSelected(item);
        this.dialog.cancel();
    }
}
