/*
 * Defers one of three actions behind a single runnable type: the constructor that is used sets
 * kind, and run casts target back to that type. Kind 0 passes the stored ad helper to
 * OnePublisherIntertitialAdUtils.onActionComplete. Kinds 1 and 2 pass the fragment to e_2.k and
 * then clear its syncing field.
 */
package com.base.loadlib.appstart;

import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.fragment.MailSyncFragment;

import y.e_2;

public final class ActionRunnable implements qa.a_2 {
    /**
     * Only the constructors set kind, to 0, 1 or 2. It decides which cast run applies to target.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(OnePublisherIntertitialAdUtils onePublisherIntertitialAdUtils) {
        kind = 0;
        this.target = onePublisherIntertitialAdUtils;
    }

    public ActionRunnable(MailFragment mailFragment) {
        kind = 1;
        this.target = mailFragment;
    }

    public ActionRunnable(MailSyncFragment mailSyncFragment) {
        kind = 2;
        this.target = mailSyncFragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                OnePublisherIntertitialAdUtils.onActionComplete((OnePublisherIntertitialAdUtils) target);
                return;
            case 1:
                MailFragment mailFragment = (MailFragment) target;
                int flag = MailFragment.defaultFlag;
                e_2.k(mailFragment, "this$0");
                mailFragment.syncing = false;
                return;
            // Kind 2 reaches this default branch. The cast matches because only the
            // MailSyncFragment constructor sets 2.
            default:
                MailSyncFragment mailSyncFragment = (MailSyncFragment) target;
                int index = MailSyncFragment.ARG_INDEX;
                e_2.k(mailSyncFragment, "this$0");
                mailSyncFragment.syncing = false;
                return;
        }
    }
}
