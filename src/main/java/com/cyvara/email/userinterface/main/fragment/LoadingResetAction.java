/*
 * RxJava Action that sets the owning fragment's loading flag back to false. CheckNewEmailFragment
 * attaches it with doFinally, so the flag drops however the load stream ends.
 */
package com.cyvara.email.userinterface.main.fragment;

import com.cyvara.email.userinterface.main.MailFragment;

public final class LoadingResetAction implements io.reactivex.functions.Action {
    public final CheckNewEmailFragment owner;

    public LoadingResetAction(CheckNewEmailFragment checkNewEmailFragment) {
        this.owner = checkNewEmailFragment;
    }

    @Override
    public final void run() {
        MailFragment fragment = this.owner;
        CheckNewEmailFragment.Companion companion = CheckNewEmailFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The write goes through the MailFragment type, because the loading field is declared
        // there.
        fragment.loading = false;
    }
}
