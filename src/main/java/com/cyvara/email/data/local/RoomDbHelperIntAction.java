/*
 * Passes its stored helper and the emitter handed to f to one of two static RoomDbHelper methods,
 * chosen by the mode set in the constructor.
 */
package com.cyvara.email.data.local;

import na.s_2;
import na.u_2;

/* Forwards to the RoomDbHelper callback selected by mode. */
public final class RoomDbHelperIntAction implements u_2 {
    public final int mode;
    public final RoomDbHelper helper;

    public RoomDbHelperIntAction(RoomDbHelper roomDbHelper, int n) {
        this.mode = n;
        this.helper = roomDbHelper;
    }

    @Override
    public void f(s_2 emitter) {
        switch (this.mode) {
            default: {
                RoomDbHelper.y(this.helper, emitter);
                return;
            }
            // Mode 0 reaches s below; all other modes run y.
            case 0: 
        }
        RoomDbHelper.s(this.helper, emitter);
    }
}
