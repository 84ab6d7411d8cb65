/*
 * Handles email-list results for one MailFragment. Each subscription is added to the fragment's
 * disposables, and an error calls the adapter's g(). Each emitted list is dropped while the
 * fragment has a selection. Otherwise, short lists also trigger g(). The senders' address and name
 * pairs are then saved as contacts and passed, with the list and folder, to a ContactNameResolver
 * through a contact lookup.
 */
package com.cyvara.email.userinterface.main;

import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.model.ContactNameResolver;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.ResultObserver;

import app.ui.dialog.MailUtils;

public final class EmailListSubscriber implements ResultObserver {
    public final MailFragment fragment;


    public EmailListSubscriber(MailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(final Disposable d) {
        fragment.disposables.b(d);
    }

    @Override
    public void onError(final Throwable e) {
        fragment.getAdapter().g();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(java.lang.Object obj) {
        List<Email> emails = (List<Email>) obj;
        MailFragment fragment = this.fragment;
        // While a selection exists the whole list is ignored: no adapter call, no contact save, no
        // lookup.
        if (!fragment.hasSelection()) {
            // The bound is inclusive: a list of 15 emails calls g(), a list of 16 does not.
            if (emails.size() <= 15) {
                this.fragment.getAdapter().g();
            }
            List<Email> finalList = emails;
            if (!emails.isEmpty()) {
                String folderApiName = this.fragment.getFolder();

                if (!finalList.isEmpty()) {
                    // collect sender names to store them as contacts
                    HashMap<String, String> names = new HashMap<>();
                    // The map is keyed by address, so when one sender appears twice the later
                    // email's name replaces the earlier one.
                    Iterator<Email> iterator = finalList.iterator();
                    while (iterator.hasNext()) {
                        Email email = iterator.next();

                        // Only emails for which MailUtils.isDifferent accepts the address and name
                        // pair contribute a contact.
                        if (MailUtils.isDifferent(email.fromAddress, email.fromName)) {
                            String fromAddress = email.fromAddress;
                            String fromName = email.fromName;
                            names.put(fromAddress, fromName);
                        }
                    }
                    RoomDbHelper.getInstance().saveContacts(names);
                    // The resolver gets the same map that was just saved, the full email list, the
                    // folder name and false.
                    RoomDbHelper.getInstance().getContacts(new ContactNameResolver(names, finalList, folderApiName, false));
                }
            }
        }
    }
}
