/*
 * Drafts folder screen that lists mail in the compact layout and opens a tapped draft in
 * ComposeDraftActivity. It passes along the draft's email id and the current folder name, so the
 * compose screen can load and edit that stored draft.
 */
package com.cyvara.email.userinterface.main.fragment;

import android.app.Activity;
import android.content.Intent;

import com.cyvara.email.userinterface.compose.ComposeDraftActivity;
import com.cyvara.email.userinterface.main.MailFragment;

import mail.list.adapter.CompactMailAdapter;
import mail.list.adapter.MailListAdapter;

public final class DraftsFragment extends MailFragment {

    @Override
    public MailListAdapter createAdapter() {
        return new CompactMailAdapter();
    }

    @Override
    public void onMailClick(int position) {
        // A position past the list end, such as 3 in a list of 3 items, only refreshes the adapter
        // and opens nothing.
        if (position >= getAdapter().items.size()) {
            getAdapter().notifyDataSetChanged();
            return;
        }

        Activity activity = requireActivity();
        Intent intent = new Intent(activity, ComposeDraftActivity.class);
        intent.putExtra("BUNDLE_KEY_EMAIL_ID", getAdapter().items.get(position).emailId);
        // The folder name is read from the view model's live value at tap time and may be null if
        // none is set yet.
        intent.putExtra("BUNDLE_KEY_FOLDER_NAME", getFolderViewModel().folderName.getValue());
        activity.startActivity(intent);
    }
}
