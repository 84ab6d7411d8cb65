/*
 * Shows one promoted app as an image in a dialog and reports its display, click and close events.
 * The constructor builds the dialog once around an empty ImageView. initCrossData then stores the
 * entity, starts the image load and sets the tap handler. showDialog does nothing until that has
 * happened. Each tracking key joins the popup placement, the event state and the entity id.
 */
package com.base.loadlib.appstart.adshouse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.cyvara.email.R;

/**
 * House-ad popup: a dialog with the promoted app's popup image. It shows only once initCrossData
 * has received an entity; a tap on the image opens the app's store link.
 */
public class CrossDialogPopup {
    private final Activity mContext;
    private final ImageView imageView;
    private final AlertDialog mAlertDialog;
    private CrossEntity mCrossEntity;
    private CrossTrackingListenner mListenner;

    public CrossDialogPopup(Activity activity) {
        mContext = activity;
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // Only the Close button reports onCloseView. A tap on the image also dismisses the dialog,
        // but it reports a click instead.
        mAlertDialog = new AlertDialog.Builder(activity, R.style.CrossDialogExit)
                .setView(imageView)
                .setNegativeButton("Close", (dialog, which) -> {
                    dialog.dismiss();
                    if (mListenner != null && mCrossEntity != null) {
                        mListenner.onCloseView(CrossConst.CrossTracking.CROSS_POPUP + CrossConst.CrossState.CLOSE + mCrossEntity.id);
                    }
                })
                .create();
    }

    public void initCrossData(CrossEntity crossEntity) {
        if (crossEntity == null) {
            return;
        }
        mCrossEntity = crossEntity;
        Glide.with(mContext).load(crossEntity.popupUrl).into(imageView);
        // The handler captures the parameter, so each call replaces both the entity and the
        // previous handler.
        imageView.setOnClickListener(v -> {
            if (mListenner != null) {
                mListenner.onClickView(CrossConst.CrossTracking.CROSS_POPUP + CrossConst.CrossState.CLICK + crossEntity.id);
            }
            mAlertDialog.dismiss();
            if (crossEntity.storeUrl != null) {
                try {
                    // No FLAG_ACTIVITY_NEW_TASK is needed here because the context is an Activity.
                    // If no app can handle the link, the exception is only logged.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(crossEntity.storeUrl)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListenner(CrossTrackingListenner crossTrackingListenner) {
        mListenner = crossTrackingListenner;
    }

    public void showDialog() {
        if (mCrossEntity == null) {
            return;
        }
        mAlertDialog.show();
        if (mListenner != null) {
            mListenner.onDisplayView(CrossConst.CrossTracking.CROSS_POPUP + CrossConst.CrossState.DISPLAY + mCrossEntity.id);
        }
    }
}
