/*
 * Acts as the ad-popup callback that opens a tapped email once the ad closes. It keeps the
 * activity, fragment, email list and tapped position. On close it starts the detail screen with
 * every email id in the list, the position and the fragment's folder name and type. It then calls
 * the fragment's disposables d() and stops refreshing. Each time an ad opens, the shared preview
 * counter is incremented.
 */
package com.cyvara.email.userinterface.main;

import android.app.Activity;
import android.content.Intent;

import com.base.loadlib.appstart.ConstantAds;
import com.base.loadlib.appstart.OnAdsPopupListenner;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.userinterface.base.BaseActivity;
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity;

import java.util.List;

import app.ui.dialog.MailUtils;

public final class PreviewAdCallback implements OnAdsPopupListenner {
    public final BaseActivity activity;
    public final MailFragment fragment;
    public final List<Email> emails;
    public final int position;

    public PreviewAdCallback(
            BaseActivity activity,
            MailFragment fragment,
            List<? extends Email> emails,
            int position) {
        this.activity = activity;
        this.fragment = fragment;
        // The unchecked cast stores the wildcard list as List<Email> without copying it, so
        // changes to the caller's list are seen here.
        this.emails = (List) emails;
        this.position = position;
    }

    @Override
    public void onAdsClose() {
        Activity activities = this.activity;
        MailFragment fragments = this.fragment;
        List<Email> emails = this.emails;
        int position = this.position;
        long currentTimeMillis = System.currentTimeMillis();
        Intent intent = new Intent(activities, DetailMailContainerActivity.class);
        // The detail screen gets the ids of the whole list plus the tapped position, not just one
        // id.
        intent.putExtra("BUNDLE_KEY_LIST_EMAIL_IDS_TO_SHOW_DETAIL", MailUtils.getEmailIds(emails));
        intent.putExtra("BUNDLE_KEY_POSITION_OF_EMAIL_TO_SHOW_DETAIL", position);
        intent.putExtra("BUNDLE_KEY_FOLDER_API_NAME", fragments.getFolder());
        intent.putExtra("BUNDLE_KEY_FOLDER_TYPE", fragments.getFolderType());
        activities.startActivity(intent);
        // These run after startActivity, so the fragment's work is wound down only once the detail
        // screen has been requested.
        fragments.disposables.d();
        fragments.stopRefreshing();
        // The elapsed time covers only the intent launch and the two fragment calls above.
        long elapsed = System.currentTimeMillis() - currentTimeMillis;

        StringBuilder builder = new StringBuilder();
        // The label and elapsed milliseconds are joined with " | " after each; for example, 12 ms
        // ends the text with "12 | ".
        Object[] objects = new Object[]{"AAAAAAAAAAAAAAA", elapsed};
        boolean isEmpty = false;
        if (objects.length == 0) {
            isEmpty = true;
        }

        if (!isEmpty) {
            int length = objects.length;

            for (int index = 0; index < length; ++index) {
                Object item = objects[index];
                if (item != null) {
                    builder.append(item).append(" | ");
                }
            }

            String message = builder.toString();
        }

    }

    @Override
    public void onAdOpened() {
        // countPreviewPhoto is a static field on ConstantAds, so the count spans every callback
        // instance.
        ConstantAds.countPreviewPhoto++;
    }

    @Override
    public void onPreloadIfNeed() {
    }
}
