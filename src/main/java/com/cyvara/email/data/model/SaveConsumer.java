package com.cyvara.email.data.model;

import ha.g_2;

import java.util.List;

import kotlinx.coroutines.c0_2;
import kotlinx.coroutines.l0_2;

import q3.b_2;

/**
 * Mode 0 saves the received contacts together with the held items. Any other mode saves the held
 * emails.
 */
public final class SaveConsumer implements g_2 {

    public final int mode;
    public final List items;

    public SaveConsumer(List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0: {
                List list = this.items;
                List contacts = (List) o;
                b_2.j(list, "$contactToSave");
                c0_2.n(c0_2.a(l0_2.a), null, null, new MainModel$saveContacts$1$1(contacts, list, null), 3);
                return;
            }
            default: {
                List list = this.items;
                // The received Boolean is not read, so the emails are saved whatever its value.
                Boolean isSuccess = (Boolean) o;
                b_2.j(list, "$emails");
                c0_2.n(c0_2.a(l0_2.a), null, null, new MainModel$saveEmailsToDB$1(list, null), 3);
                return;
            }
        }
    }
}
