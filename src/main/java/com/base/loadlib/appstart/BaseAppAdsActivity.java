/*
 * Base activity that builds a loading dialog in onCreate which the user cannot cancel. Subclasses
 * can show it, optionally with a new title, and hide it; onDestroy dismisses it so it is not left
 * showing on a dead window.
 */
package com.base.loadlib.appstart;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.core.support.baselib.LoggerSync;
import com.cyvara.email.R;

public abstract class BaseAppAdsActivity extends AppCompatActivity {

    private AlertDialog.Builder mBuilder;
    private AlertDialog mAlertDialog;

    private TextView tvTitleLoading;

    private void createLoadingDialog() {
        // Built once per activity. Show and hide calls made before onCreate do nothing, because
        // mAlertDialog is still null.
        mBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_loading_ads, null);

        mBuilder.setView(view);
        // Back presses and outside taps cannot close the dialog, so callers must end it with
        // hideLoadingAds.
        mBuilder.setCancelable(false);

        tvTitleLoading = view.findViewById(R.id.title);
        mAlertDialog = mBuilder.create();
    }

    public void hideLoadingAds() {
        try {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createLoadingDialog();
        Log.d("BaseAppAdsActivity", ">>>>>>>>>" + LoggerSync.getCount_editor(this) + ">>>>>>" + LoggerSync.getCount_discard(this));

    }
    /**
     * Hoi uy dialog loading neu van con show
     */
    @Override
    public void onDestroy() {
        hideLoadingAds();
        super.onDestroy();
    }
    /**
     * Ham hien thi dialog loading
     */
    public void showLoadingAds() {
        try {
            if (mAlertDialog != null) {
                mAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingWithTitle(String mTitle) {
        // A null title keeps the current text, which on this reused dialog may be the title from
        // an earlier call.
        if (tvTitleLoading != null && mTitle != null) {
            tvTitleLoading.setText(mTitle);
        }
        showLoadingAds();
    }
}
