/*
 * Shows a contact's name, address and avatar, taken from intent extras. It adds toolbar back
 * navigation and buttons to search mail and send a new mail. initViews and getLayoutId override
 * BaseActivity. The three actions go to ContactActionListener instances with codes 0, 1 and 2.
 * Views are looked up through findCachedView, which stores each one found in viewCache.
 */
package com.cyvara.email.userinterface.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.support.AvatarUtils;

import com.cyvara.email.R;
import com.cyvara.email.userinterface.base.BaseActivity;
import com.google.android.material.button.MaterialButton;

import java.util.LinkedHashMap;

public final class DetailContactActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public String contactName = "";
    public String contactEmail = "";
    /**
     * Maps each view id, boxed as an Integer, to the view found for it.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public void initViews() {
        setSupportActionBar((Toolbar) findCachedView(R.id.tool_bar));

        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The empty title leaves only the navigation arrow in the bar.
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        ((Toolbar) findCachedView(R.id.tool_bar))
                .setNavigationOnClickListener(
                        new ContactActionListener(this, 0)
                );

        String stringExtra = getIntent().getStringExtra("BUNDLE_KEY_CONTACT_NAME");

        // A missing extra becomes an empty string, so setText and the avatar always receive a
        // non-null name.
        contactName = stringExtra == null ? "" : stringExtra;

        String emailExtra = getIntent().getStringExtra("BUNDLE_KEY_CONTACT_EMAIL");

        contactEmail = emailExtra == null ? "" : emailExtra;

        ((TextView) findCachedView(R.id.tv_display_name_contact)).setText(contactName);
        ((TextView) findCachedView(R.id.tv_account_mail_contact)).setText(contactEmail);

        ImageView imvThumbnail = (ImageView) findCachedView(R.id.imv_thumbnail);
        AvatarUtils.setAvatar(imvThumbnail, contactName);
        ((MaterialButton) findCachedView(R.id.btn_search_mail)).setOnClickListener(
                new ContactActionListener(this, 1)
        );
        ((MaterialButton) findCachedView(R.id.btn_send_new_mail)).setOnClickListener(
                new ContactActionListener(this, 2)
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_contact;
    }

    /**
     * Checks the cache first and falls back to findViewById. Only views that are found get cached,
     * so an id that is missing now is looked up again on the next call, and null is returned until
     * it exists.
     */
    public View findCachedView(int viewId) {
        LinkedHashMap cache = this.viewCache;
        View view = (View) cache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = this.findViewById(viewId);
            if (view != null) {
                cache.put(Integer.valueOf(viewId), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
