/*
 * Builds a non-cancelable exit-confirmation dialog once, at construction, from an inflated layout
 * that may host a native ad, then either shows it or finishes the activity when showDialog runs.
 * The positive button goes through DialogClickListener with action 0, which calls
 * handleExitConfirm and so dismissAndFinish; the negative button only dismisses. Whether the ad
 * loads and whether the dialog appears both depend on flags read from AdsTestUtils.
 */
package com.base.loadlib.appstart.viewcustom;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.base.loadlib.appstart.AdManager;
import com.base.loadlib.appstart.adshouse.CrossTrackingListenner;
import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.cyvara.email.R;

public class OneDialogExitAdsUtils {
    private AppCompatActivity mContext;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private OneNativeContainer nativeContainer;
    private TextView textViewTitle;

    public OneDialogExitAdsUtils(AppCompatActivity context, Lifecycle lifecycle,
            String titleExit, CrossTrackingListenner crossTrackingListenner) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context, R.style.ThemeDialogExit);
        View views = context.getLayoutInflater().inflate(R.layout.layout_dialog_exitads, null);
        nativeContainer = views.findViewById(R.id.dialog_container_native);
        textViewTitle = views.findViewById(R.id.dialog_title);
        // A null or empty title keeps whatever text the inflated layout already holds.
        if (titleExit != null && !titleExit.isEmpty()) {
            textViewTitle.setText(titleExit);
        }
        mBuilder.setView(views);
        // The ad is requested only when the exit-ads switch is on and index 6 of the ad flag array
        // is non-zero; otherwise the container is taken out of layout with GONE.
        if (AdsTestUtils.getIs_show_exit_ads(context) && AdsTestUtils.getFlagAds(context)[6]
                != 0) {
            AdManager adManager =
                    new AdManager(context, lifecycle, crossTrackingListenner);
            adManager.initNativeExitHome(nativeContainer,
                    R.layout.layout_adsnative_google1, R.layout.layout_adsnative_facebook_high);
        } else {
            nativeContainer.setVisibility(View.GONE);
        }
        // Passing this instance as the target is what lets the listener call handleExitConfirm
        // with it.
        mBuilder.setPositiveButton(R.string.exit, new DialogClickListener(this, context, 0));
        mBuilder.setNegativeButton(R.string.lbl_action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mAlertDialog = mBuilder.create();
        // Back press and outside touches cannot close the dialog, leaving the two buttons as the
        // only way out.
        mAlertDialog.setCancelable(false);
    }

    /**
     * The int argument is unused. finish is posted 300 ms after dismiss on a Handler for the
     * calling thread's Looper instead of running at once.
     */
    private void dismissAndFinish(final AppCompatActivity activity, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 300L);
    }

    /**
     * With the exit-dialog flag off, the activity finishes without asking. Button colors are set
     * only after show, since getButton yields the buttons once the dialog is shown; any exception
     * is printed and swallowed, leaving the activity open.
     */
    public void showDialog() {
        try {
            if (AdsTestUtils.getIs_show_exit_dlg(mContext)) {
                if (mAlertDialog != null) {
                    mAlertDialog.show();
                    mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                }
            } else {
                mContext.finish();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void handleExitConfirm(OneDialogExitAdsUtils utils, AppCompatActivity activity,
            DialogInterface dialogInterface, int which) {
        utils.dismissAndFinish(activity, dialogInterface, which);
    }
}
