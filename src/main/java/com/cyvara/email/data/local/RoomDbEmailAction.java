/*
 * Holds a RoomDbHelper, an Email and an int kind, and in b hands them, with the s_2 argument, to
 * one of two static RoomDbHelper calls chosen by kind.
 */
package com.cyvara.email.data.local;

import com.cyvara.email.data.entity.Email;

import ea.s_2;
import ea.u_2;

public final class RoomDbEmailAction implements u_2 {
    public final int kind;
    public final RoomDbHelper helper;
    public final Email email;

    public RoomDbEmailAction(RoomDbHelper helper, Email email, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.email = email;
    }

    @Override
    public final void b(s_2 emitter) {
        // Kind 0 goes to invokeUpdateEmail; every other value, including negative ones, falls to
        // invokeSaveEmail.
        switch (this.kind) {
            case 0:
                RoomDbHelper.invokeUpdateEmail(helper, email, emitter);
                return;
            default:
                RoomDbHelper.invokeSaveEmail(helper, email, emitter);
                return;
        }
    }
}
