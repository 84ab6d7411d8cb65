/*
 * Dispatches a dialog button click by the action type fixed at construction: 0 hands off to the
 * exit-dialog helper, and any other value handles a rating prompt using the target as a RatingBar.
 * Target and context are stored untyped and cast on each click, so a caller must pair them with
 * the matching action type or the cast throws ClassCastException.
 */
package com.base.loadlib.appstart.viewcustom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.SharedPreference;

import app.ui.support.EmailUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int actionType;
    public final Object target;
    public final Context context;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.actionType) {
            case 0:
                OneDialogExitAdsUtils.handleExitConfirm((OneDialogExitAdsUtils) target, (AppCompatActivity) context, dialog, which);
                break;
            default:
                // Cleared before branching, so the rate prompt stays off whether the user goes to
                // the store or to feedback.
                SharedPreference.INSTANCE.setShowRateApp(false);
                // A rating of 4.0 or above opens the store listing; 3.5 or lower shows a toast and
                // starts a feedback email.
                if (((RatingBar) target).getRating() >= 4.0f) {
                    // When no app handles the market URI, ActivityNotFoundException triggers a
                    // retry with a web URL for the same listing.
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.app")));
                    } catch (ActivityNotFoundException unused) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.app")));
                    }
                } else {
                    Toast.makeText(context, R.string.feedback_popup_message, Toast.LENGTH_SHORT).show();
                    EmailUtils.sendFeedbackEmail(context);
                }
                // Only this branch dismisses here; the exit branch leaves dismissal to the helper.
                dialog.dismiss();
                break;
        }
    }

    public DialogClickListener(Object target, Context context, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.context = context;
    }
}
