/*
 * Fills the recipient fields of a reply-all from the email already loaded into detailEmail.
 * setupRecipients copies the original To and Cc contacts, leaving out the current account's
 * address, and then picks a layout. For a mail in the sent folder, the copied To list goes to To,
 * or the account itself if nothing is left, and the copied Cc list goes to Cc. Otherwise the
 * original sender goes to To and both copied lists go to Cc with the sender as the excluded
 * contact. findViewCached keeps view lookups in viewCache.
 */
package com.cyvara.email.userinterface.compose.reply;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvara.email.R.id;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReplyAllActivity extends ReplyActivity {

    public ReplyAllActivity() {
        super();
    }

    /**
     * Maps view ids to the views found so far; only found views are stored, so an id with no view
     * is searched again on every call.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public View findViewCached(int viewId) {
        Map cache = viewCache;
        Integer key = viewId;
        View view = (View) cache.get(key);
        View found;
        if (view == null) {
            found = findViewById(viewId);
            if (found != null) {
                view = found;
                cache.put(key, found);
            } else {
                view = null;
            }
        }

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void setupRecipients() {
        ArrayList toContacts = new ArrayList();
        // The account address is read once for each list. Intrinsics.areEqual treats two nulls as
        // equal, so a contact with no address is dropped only when the account address is also
        // null.
        String accountEmail = AccountManager.INSTANCE.getCurrentAccount().getAccountEmail();
        Iterable ccAddresses = null;
        Email email = detailEmail;
        Iterable toAddresses;
        if (email != null) {
            toAddresses = email.toAddress;
        } else {
            toAddresses = null;
        }

        // copy the original recipients, leaving out the current account
        if (toAddresses != null) {
            Iterator toIterator = toAddresses.iterator();

            while (toIterator.hasNext()) {
                Contact contact = (Contact) toIterator.next();
                if (!Intrinsics.areEqual(contact.email, accountEmail)) {
                    // Each kept contact is a new Contact holding the same email and name, not the
                    // original object. For example, with account A and original To [A, B],
                    // toContacts ends as a copy of B alone.
                    Contact copy = new Contact(contact.email);
                    copy.name = contact.name;
                    toContacts.add(copy);
                }
            }
        }

        ArrayList ccContacts = new ArrayList();
        String ccAccountEmail = AccountManager.INSTANCE.getCurrentAccount().getAccountEmail();
        Email ccEmail = detailEmail;
        if (ccEmail != null) {
            ccAddresses = ccEmail.ccAddress;
        }

        if (ccAddresses != null) {
            Iterator ccIterator = ccAddresses.iterator();

            while (ccIterator.hasNext()) {
                Contact contact = (Contact) ccIterator.next();
                if (!Intrinsics.areEqual(contact.email, ccAccountEmail)) {
                    Contact copy = new Contact(contact.email);
                    copy.name = contact.name;
                    ccContacts.add(copy);
                }
            }
        }

        // The Cc/Bcc area opens only when at least one other recipient remains.
        if (!toContacts.isEmpty() || !ccContacts.isEmpty()) {
            ((LinearLayout) this.findViewCached(id.ll_cc_bcc_container)).setVisibility(View.VISIBLE);
            ((ReceptionInputView) this.findViewCached(id.item_to)).setDropDownIconState(true);
        }

        String address;
        String name;
        Contact sender;
        // If the account was the only To address of a mail it sent, toContacts is empty and the
        // account's own address and full name are put in To instead.
        if (this.isSentFolderEmail()) {
            if (!toContacts.isEmpty()) {
                ((ReceptionInputView) this.findViewCached(id.item_to)).addContacts(toContacts);
            } else {
                ReceptionInputView toInput = (ReceptionInputView) this.findViewCached(id.item_to);
                AccountManager manager = AccountManager.INSTANCE;
                address = manager.getCurrentAccount().getAccountEmail();
                Intrinsics.checkNotNullExpressionValue(address, "AccountManager.getCurrentAccount().accountEmail");
                name = manager.getCurrentAccount().getFullName();
                Intrinsics.checkNotNullExpressionValue(name, "AccountManager.getCurrentAccount().fullName");
                toInput.addContactByEmail(address, name);
            }
            ((ReceptionInputView) this.findViewCached(id.item_cc)).addContacts(ccContacts);
        } else {
            // For a received mail, detailEmail and its fromAddress and fromName must be non-null
            // here, or the Intrinsics checks throw.
            ReceptionInputView toInput = (ReceptionInputView) this.findViewCached(id.item_to);
            Email fromEmail = detailEmail;
            Intrinsics.checkNotNull(fromEmail);
            address = fromEmail.fromAddress;
            Intrinsics.checkNotNullExpressionValue(address, "detailEmail!!.fromAddress");
            Email nameEmail = detailEmail;
            Intrinsics.checkNotNull(nameEmail);
            name = nameEmail.fromName;
            Intrinsics.checkNotNullExpressionValue(name, "detailEmail!!.fromName");
            toInput.addContactByEmail(address, name);
            Email senderEmail = detailEmail;
            Intrinsics.checkNotNull(senderEmail);
            address = senderEmail.fromAddress;
            // sender is a fresh Contact built from the same from fields, passed with each copied
            // list to addContactsExcluding.
            sender = new Contact(address);
            senderEmail = detailEmail;
            Intrinsics.checkNotNull(senderEmail);
            sender.name = senderEmail.fromName;
            ((ReceptionInputView) this.findViewCached(id.item_cc)).addContactsExcluding(toContacts, sender);
            ((ReceptionInputView) this.findViewCached(id.item_cc)).addContactsExcluding(ccContacts, sender);
        }

        ((ReceptionInputView) this.findViewCached(id.item_cc)).requestFocus();
    }
}
