/*
 * Sent folder screen that lists mail with SimpleMailAdapter, reports folder type 6 and overrides
 * syncEmails with an empty body.
 */
package com.cyvara.email.userinterface.main.fragment;

import com.cyvara.email.userinterface.main.MailFragment;

import mail.list.adapter.MailListAdapter;
import mail.list.adapter.SimpleMailAdapter;

public final class SentFragment extends MailFragment {

    @Override
    public MailListAdapter createAdapter() {
        return new SimpleMailAdapter();
    }

    @Override
    public int getFolderType() {
        return 6;
    }

    /**
     * An empty override, so no notification, refresh indicator or sync chain starts for this
     * folder.
     */
    @Override
    public void syncEmails() {
        // Nothing to sync for this folder
    }
}
