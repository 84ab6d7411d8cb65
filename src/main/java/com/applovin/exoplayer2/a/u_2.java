/*
 * u_2 pairs an object with an int index and a kind code. In f, the object is a MailSync and the
 * index picks which queued message id gets its body fetched. In invoke, the kind chooses between
 * two listener-event handlers that receive the same source and int.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

import ea.m_2;

import app.mail.sync.MailSync;

public final class u_2
    implements p_2.a_2, ea.n_2 {

    public final int c;
    public final Object d;
    public final int e;

    @Override
    public final void f(m_2 emitter) {
        MailSync dispatcher = (MailSync) this.d;
        int messageIndex = this.e;

        // counter is incremented only after updateEmailBody returns. A failure, including an index
        // outside emails, is logged and emitted as an error.
        try {
            // The id is read from mailSync.emails at call time, the list r_2's case 6 fills.
            dispatcher.updateEmailBody((String) dispatcher.emails.get(messageIndex));
            dispatcher.counter++;
            // Success emits TRUE without onComplete.
            emitter.onNext(Boolean.TRUE);
        } catch (Exception exception) {
            // A null exception message is skipped by the null check, so the log becomes
            // "GetBodyHelper | getBodyFromServer error | ".
            Object[] parts = {"GetBodyHelper", "getBodyFromServer error", exception.getMessage()};
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                Object part = parts[i];
                if (part != null) {
                    android.support.v4.media.d_2.y(part, builder, " | ");
                }
            }
            q3.b_2.i(builder.toString(), "sb.toString()");
            android.util.Log.e("GetBodyHelper", builder.toString());
            emitter.onError(exception);
        }
    }

    public u_2(Object source, int index, int kind) {
        this.c = kind;
        this.d = source;
        // The int stored here is the index into emails for f, and the int payload for invoke.
        this.e = index;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.c) {
            case 0: {
                a_2.S(
                    (b_2.a_2) this.d,
                    this.e,
                    (b_2) listener
                );
                break;
            }
            default: {
                a_2.Z(
                    (b_2.a_2) this.d,
                    this.e,
                    (b_2) listener
                );
            }
        }
    }
}
