/*
 * Carries a RoomDbHelper and two strings, name and value, and in b forwards both unchanged, with
 * the s_2 argument, to one of three static RoomDbHelper calls selected by kind.
 */
package com.cyvara.email.data.local;

import ea.s_2;
import ea.u_2;

public final class RoomDbStringAction implements u_2 {
    public final int kind;
    public final RoomDbHelper helper;
    public final String name;
    public final String value;

    public RoomDbStringAction(RoomDbHelper helper, String name, String value, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void b(s_2 emitter) {
        // Kind 0 maps to invokeGetEmailById and 1 to invokeGetListEmailsWithoutBody; every other
        // value reaches invokeDeleteAllEmailInFolder, so an unexpected kind lands on the delete
        // call rather than failing.
        switch (this.kind) {
            case 0:
                RoomDbHelper.invokeGetEmailById(helper, name, value, emitter);
                return;
            case 1:
                RoomDbHelper.invokeGetListEmailsWithoutBody(helper, name, value, emitter);
                return;
            default:
                RoomDbHelper.invokeDeleteAllEmailInFolder(helper, name, value, emitter);
                return;
        }
    }
}
