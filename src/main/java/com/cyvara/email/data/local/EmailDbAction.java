/*
 * Routes its stored helper and Email, plus the emitter handed to f, to one of four static
 * RoomDbHelper methods; the int mode fixed at construction decides which.
 */
package com.cyvara.email.data.local;

import com.cyvara.email.data.entity.Email;

import na.s_2;
import na.u_2;

/* Forwards to the RoomDbHelper callback selected by mode. */
public final class EmailDbAction implements u_2 {
    public final int mode;
    public final RoomDbHelper helper;
    public final Email email;

    public EmailDbAction(RoomDbHelper roomDbHelper, Email email, int n) {
        this.mode = n;
        this.helper = roomDbHelper;
        this.email = email;
    }

    @Override
    public void f(s_2 emitter) {
        // The order of the labels does not matter: 0 exits to w, 1 runs v, 2 runs l, and anything
        // else, like 3 or -1, runs a.
        switch (this.mode) {
            default: {
                RoomDbHelper.a(this.helper, this.email, emitter);
                return;
            }
            case 2: {
                RoomDbHelper.l(this.helper, this.email, emitter);
                return;
            }
            case 1: {
                RoomDbHelper.v(this.helper, this.email, emitter);
                return;
            }
            case 0: 
        }
        RoomDbHelper.w(this.helper, this.email, emitter);
    }
}
