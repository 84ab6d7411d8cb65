/*
 * Passes its stored helper and String, with the emitter handed to f, to one static RoomDbHelper
 * method selected by the constructor's mode.
 */
package com.cyvara.email.data.local;

import na.s_2;
import na.u_2;

/* Forwards to the RoomDbHelper callback selected by mode. */
public final class StringDbAction implements u_2 {
    public final int mode;
    public final RoomDbHelper helper;
    public final String value;

    public StringDbAction(RoomDbHelper roomDbHelper, String string, int n) {
        this.mode = n;
        this.helper = roomDbHelper;
        this.value = string;
    }

    @Override
    public void f(s_2 emitter) {
        switch (this.mode) {
            default: {
                RoomDbHelper.j(this.helper, this.value, emitter);
                return;
            }
            // Only mode 0 exits the switch and runs r; any other, like 1, runs j.
            case 0: 
        }
        RoomDbHelper.r(this.helper, this.value, emitter);
    }
}
