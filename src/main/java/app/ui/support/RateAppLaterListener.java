/*
 * Dialog button handler that switches the rate-app prompt off, passes its stored context to
 * EmailUtils.sendFeedbackEmail and then dismisses the dialog.
 */
package app.ui.support;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvara.email.data.local.preference.SharedPreference;

import kotlin.jvm.internal.Intrinsics;

public final class RateAppLaterListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateAppLaterListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        // Turning the flag off first means the prompt stays off even if the feedback step throws.
        SharedPreference.INSTANCE.setShowRateApp(false);
        EmailUtils.sendFeedbackEmail(context);
        dialogInterface.dismiss();
    }
}
