/*
 * Resolves sender display names for a batch of emails from a list of contacts, then continues the
 * sync. The constructor captures a shared name map, the emails, a folder name and a flag. accept
 * fills the map, rewrites sender names in place, and queries RoomDbHelper for that folder and the
 * current account, passing the same emails and flag on to an EmailSyncCallback.
 */
package com.cyvara.email.data.model;

import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;

import app.ui.dialog.MailUtils;

import java.util.HashMap;
import java.util.List;

import functions.Consumer;

public final class ContactNameResolver implements Consumer {
    public final HashMap contacts;

    public final List emails;

    public final String folderName;

    public final boolean fetchMore;

    public ContactNameResolver(HashMap hashMap, List list, String str, boolean bool) {
        this.contacts = hashMap;
        this.emails = list;
        this.folderName = str;
        this.fetchMore = bool;
    }

    @Override
    public final void accept(Object list) {
        List list2 = (List)list;
        HashMap hashMap = contacts;
        List list3 = emails;
        String str = folderName;
        boolean more = fetchMore;
        int n = list2.size();
        if (n > 0) {
            int i7 = 0;
            do {
                // Only absent keys are added, so an entry already in the map, or the first contact
                // for a repeated address, wins: Ann then Annie for a@x keeps Ann.
                if (!hashMap.containsKey(((Contact)list2.get(i7)).email)) {
                    String string = ((Contact)list2.get(i7)).email;
                    String str3 = ((Contact)list2.get(i7)).name;
                    hashMap.put(string, str3);
                }
                i7++;
            } while (i7 < n);
        }
        // Sender names are taken from the stored contacts
        for (Email email : (List<Email>) list3) {
            if (!MailUtils.isDifferent(email.fromAddress, email.fromName)) {
                String personal2 = (String) hashMap.get(email.fromAddress);
                // An address with no matching contact gets an empty name rather than null.
                email.fromName = personal2 == null ? "" : personal2;
            }
        }
        RoomDbHelper.getInstance().getListEmails(str, AccountManager.INSTANCE.getCurrentAccountEmail(), new EmailSyncCallback(list3, more));
    }
}
