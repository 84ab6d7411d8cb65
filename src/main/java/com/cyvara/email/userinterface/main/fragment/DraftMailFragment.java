/*
 * Shows the drafts list with a footer-style adapter. Tapping a loaded draft opens
 * ComposeDraftActivity with the draft's emailId and the shared view model's current folder name as
 * extras. Views are looked up through an id-keyed cache that is filled on demand and emptied in
 * onDestroyView.
 */
package com.cyvara.email.userinterface.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.userinterface.compose.ComposeDraftActivity;
import com.cyvara.email.userinterface.main.MailFragment;

import java.util.LinkedHashMap;

public final class DraftMailFragment extends MailFragment {

    public LinkedHashMap _$_findViewCache;

    public DraftMailFragment() {
        _$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public final adapter.EmailListAdapter createAdapter() {
        return new adapter.FooterEmailAdapter();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public final void onMailClicked(int i) {
        Activity activity;
        Intent intent;
        String str;
        if (i >= getMAdapter().emails.size()) {
            // Position past the loaded emails: just refresh the list
            getMAdapter().notifyDataSetChanged();
        } else {
            activity = requireActivity();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
            intent = new Intent(activity, ComposeDraftActivity.class);
            intent.putExtra("BUNDLE_KEY_EMAIL_ID", ((Email) getMAdapter().emails.get(i)).emailId);
            str = "BUNDLE_KEY_FOLDER_NAME";
            // The folder extra is the current value of the folderApiName holder, read at click
            // time, so it follows whichever folder is selected when the tap happens.
            intent.putExtra(str, getSharedViewModel().folderApiName.getValue());
            activity.startActivity(intent);
        }
    }

    @Override
    public final void clearViewCache() {
        _$_findViewCache.clear();
    }

    @Override
    public final View findViewCached(int i) {
        LinkedHashMap hashMap = this._$_findViewCache;
        View view = (View) hashMap.get(Integer.valueOf(i));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            if (view != null) {
                hashMap.put(Integer.valueOf(i), view);
            } else {
                return null;
            }
        }
        return view;
    }

}
