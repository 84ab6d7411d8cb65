/*
 * Holds a RoomDbHelper, a raw List and an int kind, and in b passes them, with the s_2 argument,
 * to one of three static RoomDbHelper calls picked by kind.
 */
package com.cyvara.email.data.local;

import ea.s_2;
import ea.u_2;

import java.util.List;

public final class RoomDbListAction implements u_2 {
    public final int kind;
    public final RoomDbHelper helper;
    public final List items;

    public RoomDbListAction(RoomDbHelper helper, List list, int kind) {
        this.kind = kind;
        this.helper = helper;
        this.items = list;
    }

    @Override
    public final void b(s_2 emitter) {
        // 0 reaches invokeRemoveBlackContacts and 1 reaches invokeSaveBlackContacts; any other
        // value goes to invokeSaveEmails. The list is raw, so its element type is not checked
        // here.
        switch (this.kind) {
            case 0:
                RoomDbHelper.invokeRemoveBlackContacts(helper, items, emitter);
                return;
            case 1:
                RoomDbHelper.invokeSaveBlackContacts(helper, items, emitter);
                return;
            default:
                RoomDbHelper.invokeSaveEmails(helper, items, emitter);
                return;
        }
    }
}
