/*
 * Routes its stored helper and List, plus the emitter handed to f, to one of five static
 * RoomDbHelper methods chosen by the mode given at construction.
 */
package com.cyvara.email.data.local;

import java.util.List;

import na.s_2;
import na.u_2;

/* Forwards to the RoomDbHelper callback selected by mode. */
public final class ListDbAction implements u_2 {
    public final int mode;
    public final RoomDbHelper helper;
    public final List list;

    public ListDbAction(RoomDbHelper roomDbHelper, List list, int n) {
        this.mode = n;
        this.helper = roomDbHelper;
        this.list = list;
    }

    @Override
    public void f(s_2 emitter) {
        // 0 exits the switch to x, 1 runs e, 2 runs k, 3 runs i, and any other value, for example
        // 4 or -1, falls to the default n.
        switch (this.mode) {
            default: {
                RoomDbHelper.n(this.helper, this.list, emitter);
                return;
            }
            case 3: {
                RoomDbHelper.i(this.helper, this.list, emitter);
                return;
            }
            case 2: {
                RoomDbHelper.k(this.helper, this.list, emitter);
                return;
            }
            case 1: {
                RoomDbHelper.e(this.helper, this.list, emitter);
                return;
            }
            case 0: 
        }
        RoomDbHelper.x(this.helper, this.list, emitter);
    }
}
