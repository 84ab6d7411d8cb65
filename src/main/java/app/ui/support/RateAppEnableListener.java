/*
 * Shared, stateless dialog button handler that keeps the rate-app prompt enabled, stamps the
 * current time in SharedPreference and closes the dialog.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.cyvara.email.data.local.preference.SharedPreference;

public final class RateAppEnableListener implements DialogInterface.OnClickListener {
    public static final RateAppEnableListener INSTANCE = new RateAppEnableListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SharedPreference.INSTANCE.setShowRateApp(true);
        // "Later": the prompt waits at least three minutes from now (EmailUtils.shouldShowRateApp)
        SharedPreference.INSTANCE.setTimeToShowRateApp(System.currentTimeMillis());
        // The dialog is dismissed last, after both preferences are written.
        dialogInterface.dismiss();
    }
}
