/*
 * w_2 holds an owner, an item and a long. In execute, it passes the transport context to
 * scheduler.c.k with the sum of scheduler.g.a() and the long, so with g.a() = 5000 and c = 2000
 * the value is 7000. In invoke, it forwards the same three values with the listener to a_2.z.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;

import k5.q;

public final class w_2
    implements p_2.a_2, s5.a_2.a_3 {
    public final Object d;
    public final Object e;
    public final long c;

    @Override
    public final Object execute() {
        q5.e_2 scheduler = (q5.e_2) this.d;
        q transportContext = (q) this.e;
        long delayMs = this.c;

        scheduler.c.k(transportContext, scheduler.g.a() + delayMs);
        return null;
    }

    public w_2(Object owner, Object item, long interval) {
        this.d = owner;
        this.e = item;
        this.c = interval;
    }

    @Override
    public final void invoke(Object listener) {
        a_2.z(
            (b_2.a_2) this.d,
            this.e,
            this.c,
            (b_2) listener
        );
    }
}
