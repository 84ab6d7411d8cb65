/*
 * Maps the value emitted by an upstream observable to the next observable for MailSyncFragment, so
 * that a sync continues into loading emails. The mode chosen at construction decides whether
 * loading always happens or depends on the emitted Boolean.
 */
package com.cyvara.email.userinterface.main.fragment;

import io.reactivex.internal.operators.observable.ObservableCreate;

import qa.h_2;

// Lambda class for RxJava apply()
public final class AccountMailMapper implements h_2 {
    public final int mode;
    public final MailSyncFragment lambdaReceiver;

    public AccountMailMapper(MailSyncFragment mailSyncFragment, int argIndex) {
        this.mode = argIndex;
        this.lambdaReceiver = mailSyncFragment;
    }

    @Override
    public final Object apply(Object obj) {
        // Mode 0 ignores the emitted value; every other mode treats it as a Boolean.
        switch (mode) {
            case MailSyncFragment.ARG_INDEX:
                return lambdaReceiver.loadEmails();
            default:
                // The value is unboxed, so a null or non-Boolean value throws here; true loads
                // emails, false returns an observable created from a fixed source.
                if ((Boolean) obj) {
                    return lambdaReceiver.loadEmails();
                } else {
                    return new ObservableCreate<>(com.calldorado.receivers.a_2.v);
                }
        }
    }
}
