/*
 * Passes its stored helper and BlackContact, with the emitter given to f, to one static
 * RoomDbHelper method chosen by the constructor's mode argument.
 */
package com.cyvara.email.data.local;

import com.cyvara.email.data.entity.BlackContact;

import na.s_2;
import na.u_2;

/* Forwards to the RoomDbHelper callback selected by mode. */
public final class BlackContactDbAction implements u_2 {
    public final int mode;
    public final RoomDbHelper helper;
    public final BlackContact blackContact;

    public BlackContactDbAction(RoomDbHelper roomDbHelper, BlackContact blackContact, int n) {
        this.mode = n;
        this.helper = roomDbHelper;
        this.blackContact = blackContact;
    }

    @Override
    public void f(s_2 emitter) {
        switch (this.mode) {
            default: {
                RoomDbHelper.c(this.helper, this.blackContact, emitter);
                return;
            }
            // Mode 0 falls out of the switch to z below; every other mode, negatives included,
            // runs c and returns.
            case 0: 
        }
        RoomDbHelper.z(this.helper, this.blackContact, emitter);
    }
}
