/*
 * Compose screen opened on an existing draft. onCreate reads the draft's id and folder from the
 * intent and starts a database load, and DraftLoadObserver writes the result into this activity's
 * fields and views. Pressing back shows a warning dialog instead of leaving at once.
 * findViewCached keeps the views it has found by id in viewCache.
 */
package com.cyvara.email.userinterface.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.dialog.EmailDialogs;


import com.cyvara.email.R;
import com.cyvara.email.data.local.RoomDbHelper;

import java.util.LinkedHashMap;

public final class ComposeDraftActivity extends ComposeMailActivity {

    public static final int INITIAL_INDEX = 0;

    // Views already looked up by id
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public final void onBackPressed() {
        String title = getString(R.string.update_draft);
        String mgs = getString(R.string.mgs_confirm_save_draft);
        // The back press is not passed to the superclass here, so leaving the screen depends on
        // the two listeners given to the warning dialog.
        EmailDialogs.showWarningDialog(this,
                title,
                mgs,
                new ComposeClickListener(this, 2),
                new com.calldorado.blocking.g_2(this, 9));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String emailId = intent.getStringExtra("BUNDLE_KEY_EMAIL_ID");
        String folderName = intent.getStringExtra("BUNDLE_KEY_FOLDER_NAME");
        // On success the observer fills the screen from the loaded email. On error it shows a
        // toast and finishes this activity.
        RoomDbHelper.getInstance().getEmailById(emailId, folderName, new DraftLoadObserver(this));
    }

    /**
     * Only views that are found get cached, so an id with no view is searched again on every call.
     */
    @Override
    public final View findViewCached(int id) {
        LinkedHashMap<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

}
