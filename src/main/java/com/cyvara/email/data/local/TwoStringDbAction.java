/*
 * Passes its helper and two strings, in the order given to the constructor, plus the emitter
 * handed to f, to one of four static RoomDbHelper methods picked by mode.
 */
package com.cyvara.email.data.local;

import na.s_2;
import na.u_2;

/* Forwards to the RoomDbHelper callback selected by mode. */
public final class TwoStringDbAction implements u_2 {
    public final int mode;
    public final RoomDbHelper helper;
    public final String first;
    public final String second;

    public TwoStringDbAction(RoomDbHelper roomDbHelper, String string, String string2
            , int n) {
        this.mode = n;
        this.helper = roomDbHelper;
        this.first = string;
        this.second = string2;
    }

    @Override
    public void f(s_2 emitter) {
        // 0 leaves the switch to call g, 1 calls b, 2 calls q, and any other value, say 5 or -2,
        // defaults to u.
        switch (this.mode) {
            default: {
                RoomDbHelper.u(this.helper, this.first, this.second, emitter);
                return;
            }
            case 2: {
                RoomDbHelper.q(this.helper, this.first, this.second, emitter);
                return;
            }
            case 1: {
                RoomDbHelper.b(this.helper, this.first, this.second, emitter);
                return;
            }
            case 0: 
        }
        RoomDbHelper.g(this.helper, this.first, this.second, emitter);
    }
}
