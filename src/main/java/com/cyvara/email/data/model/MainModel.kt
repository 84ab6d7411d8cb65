/*
 * Persists contacts and emails through RoomDbHelper's singleton. saveContactsToDb merges stored
 * and incoming contacts into one email-to-name map before a single save. saveContactsFromEmails
 * builds that map from message senders and then hands it, with the emails, to ContactNameFiller
 * through getContacts. Deletion of filtered and searched emails runs on a background coroutine,
 * while the other methods run on the caller's thread.
 */
package com.cyvara.email.data.model

import android.text.TextUtils
import app.ui.support.EmailUtils
import com.cyvara.email.data.entity.Contact
import com.cyvara.email.data.entity.Email
import com.cyvara.email.data.local.RoomDbHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MainModel {

    fun saveContactsToDb(contactInDB: MutableList<Contact>, contactToSave: MutableList<Contact>) {
        // Keyed by address, so a later entry for the same email replaces the name of an earlier
        // one.
        val contactInfoTmp = HashMap<String, String>()
        for (contactIt in contactInDB) {
            contactInfoTmp[contactIt.email] = contactIt.name
        }

        for (contactIt in contactToSave) {
            // Overwrite the old contact info from email sync
            if (EmailUtils.isDifferentIgnoreCase(contactIt.email, contactIt.name)) {
                contactInfoTmp[contactIt.email] = contactIt.name
            } else if (!contactInfoTmp.containsKey(contactIt.email)) {
                if (TextUtils.isEmpty(contactIt.name)) {
                    // This mutates the caller's Contact, so an empty name becomes the address
                    // itself, e.g. "" becomes the email string.
                    contactIt.name = contactIt.email
                }
                contactInfoTmp[contactIt.email] = contactIt.name
            }
        }

        RoomDbHelper.getInstance().saveContacts(contactInfoTmp)
    }

    fun saveEmailsToDB(emails: MutableList<Email>) {
        RoomDbHelper.getInstance().database.emailDao().insertAll(emails)
    }

    /**
     * A new scope on Dispatchers.Default is made per call, and the returned Job is the caller's
     * only way to wait for or cancel the delete.
     */
    fun deleteAllFilterAndSearchedEmails() :Job
        = CoroutineScope(Dispatchers.Default).launch {
            RoomDbHelper.getInstance().database.emailDao().deleteAllFilterAndSearchedEmails()
        }

    fun saveContactsFromEmails(
        folderId: String?,
        emails: MutableList<Email>?,
        synchMissing: Boolean,
    ) {
        if (emails.isNullOrEmpty()) return
        // Senders repeated across emails keep the name from the last email in the list.
        val contactToSave: HashMap<String, String> = HashMap()
        for (i in emails) {
            if (EmailUtils.isDifferentIgnoreCase(i.fromAddress, i.fromName)) {
                contactToSave[i.fromAddress] = i.fromName
            }
        }
        RoomDbHelper.getInstance().saveContacts(contactToSave)
        RoomDbHelper.getInstance().getContacts(ContactNameFiller(contactToSave, emails, folderId, synchMissing))
    }
}
