/*
 * Handles the two buttons of a rate-app prompt. Both set the show-rate-app preference to false,
 * perform their action, then dismiss the dialog. Type 0 opens a feedback email through MailUtils,
 * and any other type opens the app's store page.
 */
package app.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.cyvara.email.data.local.preference.SharedPreference;

public final class RateAppClickListener implements View.OnClickListener {
    public final int type;
    public final AlertDialog alertDialogBuilder;
    public final Context context;

    public RateAppClickListener(Context context, AlertDialog alertDialogBuilder, int type) {
        this.type = type;
        this.context = context;
        this.alertDialogBuilder = alertDialogBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Context context = this.context;
                AppCompatDialog dialog = this.alertDialogBuilder;
                // The preference is written before the action, so it is cleared even if the
                // following step throws.
                SharedPreference.INSTANCE.setShowRateApp(false);
                MailUtils.sendFeedbackEmail(context);
                dialog.dismiss();
                return;
            default:
                Context context2 = this.context;
                AppCompatDialog dialog2 = this.alertDialogBuilder;
                SharedPreference.INSTANCE.setShowRateApp(false);
                // Fall back to the web store page when no market app is installed
                try {
                    context2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.examplesoft.email")));
                } catch (ActivityNotFoundException e) {
                    context2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.examplesoft.email")));
                }
                // Dismiss is reached only if one of the two startActivity calls succeeds.
                dialog2.dismiss();
                return;
        }
    }
}
