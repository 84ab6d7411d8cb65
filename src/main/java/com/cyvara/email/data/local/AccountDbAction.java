/*
 * Passes its stored helper and Account, with the emitter given to f, to one static RoomDbHelper
 * method picked by a mode fixed at construction.
 */
package com.cyvara.email.data.local;

import com.cyvara.email.data.entity.Account;

import na.s_2;
import na.u_2;

/* Forwards to the RoomDbHelper callback selected by mode. */
public final class AccountDbAction implements u_2 {
    public final int mode;
    public final RoomDbHelper helper;
    public final Account account;

    public AccountDbAction(RoomDbHelper roomDbHelper, Account account, int n) {
        this.mode = n;
        this.helper = roomDbHelper;
        this.account = account;
    }

    @Override
    public void f(s_2 emitter) {
        switch (this.mode) {
            default: {
                RoomDbHelper.d(this.helper, this.account, emitter);
                return;
            }
            // Only mode 0 leaves the switch here and reaches h; any other value, such as 1 or -1,
            // runs d.
            case 0: 
        }
        RoomDbHelper.h(this.helper, this.account, emitter);
    }
}
