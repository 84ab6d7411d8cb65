/*
 * Wraps a dialog button callback so that any button press first records in SharedPreference that
 * the auto-start permission was granted. It then forwards the click to the wrapped callback.
 */
package app.ui.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvara.email.data.local.preference.SharedPreference;

public class AutoStartGrantListener implements MaterialDialog.SingleButtonCallback {
    public final MaterialDialog.SingleButtonCallback listener;

    public AutoStartGrantListener(MaterialDialog.SingleButtonCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        SharedPreference.INSTANCE.setGrantPermissionAutoStartManager(true);
        // The wrapped callback may be null. The preference is still written before this check.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
