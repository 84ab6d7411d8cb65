package com.base.loadlib.appstart.libsrate;

import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.base.loadlib.appstart.viewcustom.DialogClickListener;
import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.SharedPreference;

import app.ui.support.EmailUtils;
import app.ui.support.RateAppEnableListener;
import app.ui.support.RateAppLaterListener;

/**
 * Rate-app prompt of the ad kit, offered when the user leaves the main screen. Its launch count
 * starts over with each main screen.
 */
public class FiveStarsDialog {
    private static int countShowRate = 0;

    public static void restartCountShowRate() {
        countShowRate = 0;
    }

    /**
     * Counts this exit (EmailUtils.shouldShowRateApp) and shows the prompt when the count makes it
     * due, the user has neither rated nor sent feedback from it, and this main screen has not shown
     * it yet. Rate: four stars or more open the store, fewer send feedback. Later: asks again once
     * the count and the time allow. Feedback: a feedback mail. Returns whether it showed.
     */
    public static boolean showIfDue(AppCompatActivity activity) {
        if (!EmailUtils.shouldShowRateApp() || !SharedPreference.INSTANCE.isShowRateApp() || countShowRate > 0) {
            return false;
        }
        countShowRate++;
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_five_stars, null);
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.txt_rate_app)
                .setView(view)
                .setPositiveButton(R.string.txt_rate, new DialogClickListener(ratingBar, activity, 1))
                .setNeutralButton(R.string.txt_later, RateAppEnableListener.INSTANCE)
                .setNegativeButton(R.string.feedback, new RateAppLaterListener(activity))
                .show();
        return true;
    }
}
