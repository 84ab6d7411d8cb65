/*
 * s_2 binds three objects and an int for later use as either a dialog-confirm callback or a
 * listener-event callback. The two constructors fill d, e, f and c with different kinds of values,
 * so onDialogConfirmed works only on an instance from the first constructor and invoke only on one
 * from the second.
 */
package com.applovin.exoplayer2.a;

import android.content.Context;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.l.p_2;
import com.cyvara.email.common.ActionWithMailHelper;
import com.cyvara.email.userinterface.base.ConfirmListener;

import java.util.List;

public final class s_2 implements p_2.a_2, ConfirmListener {

    public final Object d;
    public final Object e;
    public final Object f;
    public final int c;

    public s_2(Context context, List selectedEmail, ActionWithMailHelper.ActionWithMailListener listener, int action) {
        this.d = context;
        this.e = selectedEmail;
        this.f = listener;
        this.c = action;
    }

    /**
     * The field order differs from the first constructor: value goes to c, while first and second
     * go to e and f.
     */
    public s_2(b_2.a_2 source, int value, an.e_2 first, an.e_2 second) {
        this.d = source;
        this.c = value;
        this.e = first;
        this.f = second;
    }

    @Override
    public final void onDialogConfirmed() {
        // Runs the spam action on the stored selection only when the dialog is confirmed.
        ActionWithMailHelper.performSpamAction((Context) this.d, (List) this.e, (ActionWithMailHelper.ActionWithMailListener) this.f, this.c);
    }

    @Override
    public final void invoke(Object listener) {
        a_2.f0((b_2.a_2) this.d, this.c,
                (an.e_2) this.e, (an.e_2) this.f, (b_2) listener);
    }
}
