/*
 * Runs as an RxJava Consumer on the contacts loaded from the database. It merges them into the
 * given address-to-name map, fills in sender names on the given emails, and then asks RoomDbHelper
 * for the stored emails of that folder for the current account. The same email list and delete
 * flag go to EmailSyncHandler, which carries on the sync.
 */
package com.cyvara.email.data.model;

import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.support.EmailUtils;

public final class ContactNameFiller implements Consumer<List<Contact>> {

    public ContactNameFiller(HashMap<String, String> contacts, List emails, String folder, boolean deleteMissing) {
        this.contacts = contacts;
        this.emails = emails;
        this.folder = folder;
        this.deleteMissing = deleteMissing;
    }

    public final HashMap<String, String> contacts;
    public final List emails;
    public final String folder;
    public final boolean deleteMissing;

    @Override
    public final void accept(List<Contact> o) {
        HashMap<String, String> contacts = this.contacts;
        List emails = this.emails;
        String folder = this.folder;
        boolean delete = this.deleteMissing;
        List<Contact> contactInDB = (List) o;
        Intrinsics.checkNotNullParameter(contacts, "$contacts");

        // Names already in the map win, and a database contact only fills an address the map
        // lacks.
        for (int i = 0, size = contactInDB.size(); i < size; i++) {
            if (!contacts.containsKey(contactInDB.get(i).email)) {
                String contactEmail = contactInDB.get(i).email;
                Intrinsics.checkNotNullExpressionValue(contactEmail, "contactInDB[i].email");
                String contactName = contactInDB.get(i).name;
                Intrinsics.checkNotNullExpressionValue(contactName, "contactInDB[i].name");
                // Changes the caller's own map, so the merged contacts stay visible to whoever
                // passed it in.
                contacts.put(contactEmail, contactName);
            }
        }

        for (Email email : (List<Email>) emails) {
            // Only emails for which isDifferentIgnoreCase returns false get a new name, looked up
            // by sender address, or an empty string when no contact matches.
            if (!EmailUtils.isDifferentIgnoreCase(email.fromAddress, email.fromName)) {
                String name = contacts.get(email.fromAddress);
                if (name == null) {
                    name = "";
                }
                email.fromName = name;
            }
        }
        RoomDbHelper.getInstance().getListEmails(folder, AccountManager.INSTANCE.getCurrentAccountEmail(), new EmailSyncHandler(emails, delete));
    }
}
