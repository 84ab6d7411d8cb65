/*
 * Builds one non-cancelable exit dialog per activity from the cross_dialog_exit layout and reports
 * how it is used as tracking strings. The constructor creates the dialog with Exit and Cancel
 * buttons and hides the CrossExitView, and initCrossData later shows that view with an entity.
 * showDialog reports a display event, Cancel reports a close event, and Exit finishes the owning
 * activity.
 */
package com.base.loadlib.appstart.adshouse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.base.loadlib.appstart.adshouse.widget.CrossExitView;
import com.cyvara.email.R;

public class CrossDialogExitUtils {
    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;
    private Activity mContext;
    private CrossExitView crossExitView;
    private CrossEntity mCrossEntity;
    private CrossTrackingListenner mListenner;

    public CrossDialogExitUtils(Activity activity) {
        this.mContext = activity;

        // The builder and the dialog are made only once, here; later calls change only the
        // embedded view and the stored entity.
        mBuilder = new AlertDialog.Builder(mContext,R.style.CrossDialogExit);
        LayoutInflater inflater = mContext.getLayoutInflater();

        @SuppressLint("InflateParams") View root = inflater.inflate(R.layout.cross_dialog_exit, null);

        crossExitView = root.findViewById(R.id.crossExitView);

        mBuilder.setView(root);

        // INVISIBLE keeps the view's space in the layout while no entity has been supplied.
        crossExitView.setVisibility(View.INVISIBLE);

        mBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                // The activity is finished 300 ms after the dismiss call, on the looper of the
                // thread that ran the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContext.finish();
                    }
                }, 300);
            }
        });
        mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (mListenner != null) {
                    if (mCrossEntity != null) {
                        try {
                            // Example: entity id 5 gives CROSS_EXIT_CLOSE_5. Nothing is reported
                            // unless both a listener and an entity are set.
                            String state = CrossConst.CrossState.CLOSE+mCrossEntity.id;
                            String tracking = CrossConst.CrossTracking.CROSS_EXIT+state;
                            mListenner.onCloseView(tracking);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });

        mAlertDialog = mBuilder.create();
        // Back presses and outside touches do not close the dialog, so only Exit or Cancel can end
        // it.
        mAlertDialog.setCancelable(false);

    }

    /**
     * The listener reaches the exit view only if setListenner was called before this method. A
     * setListenner call made afterwards affects only this helper's own event reports.
     */
    public void initCrossData(CrossEntity crossEntity) {
        if (crossEntity != null) {
            if (crossExitView != null) {
                mCrossEntity = crossEntity;
                crossExitView.setVisibility(View.VISIBLE);
                crossExitView.initCrossExit(crossEntity);

                if (mListenner != null) {
                    crossExitView.setListenner(mListenner);
                }
            }
        }
    }

    public void setListenner(CrossTrackingListenner crossTrackingListenner) {
        mListenner = crossTrackingListenner;
    }

    /**
     * The dialog is shown even without an entity, with the exit view still invisible. The display
     * event, for example CROSS_EXIT_DISPLAY_5, is sent only when both the listener and the entity
     * are set.
     */
    public void showDialog() {

        try {
            if (mAlertDialog != null) {
                mAlertDialog.show();
            }

            if (mListenner != null && mCrossEntity != null) {
                try {
                    String state = CrossConst.CrossState.DISPLAY+mCrossEntity.id;
                    String tracking = CrossConst.CrossTracking.CROSS_EXIT+state;
                    mListenner.onDisplayView(tracking);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
