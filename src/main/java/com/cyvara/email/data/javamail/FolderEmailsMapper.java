/*
 * An RxJava Function with two behaviours, chosen by kind, and bound at construction to one folder
 * name and one account. With kind 0 it maps a list of emails to an observable of that list. For
 * the account's spam folder the list is emitted unchanged by ObservableJust; for any other folder
 * it goes through an ObservableCreate driven by EmailBlacklistFilter. Any other kind returns what
 * JavaMailApi.getEmailsFromServer gives for the bound folder with arguments 0 and 15.
 */
package com.cyvara.email.data.javamail;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.model.EmailBlacklistFilter;

import app.mail.sync.JavaMailApi;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableJust;

import java.util.List;
import java.util.Objects;

public final class FolderEmailsMapper implements Function {
    public final int kind;
    public final String folderName;
    public final Account account;

    @Override
    public final Object apply(final Object obj) {
        switch (kind) {
            case 0: {
                final String folderName = this.folderName;
                final Account account = this.account;
                final List list = (List) obj;
                ObservableSource observable;
                // Spam skips the blacklist filter: when folderName equals getFolderNameSpam(), the
                // whole list is emitted as a single item.
                if (folderName.equals(account.getFolderNameSpam())) {
                    // ObservableJust needs a non-null item, so a null list throws a
                    // NullPointerException here with the message "item is null".
                    Objects.requireNonNull(list, "item is null");
                    observable = new ObservableJust(list);
                    return observable;
                }
                ObservableOnSubscribe emitter = new EmailBlacklistFilter(list);
                observable = new ObservableCreate(emitter);
                return observable;
            }
            default: {
                final String folderName = this.folderName;
                final Account account = this.account;
                // obj is not read on this path; only the folder and account captured at
                // construction shape the request.
                return JavaMailApi.getInstance().getEmailsFromServer(folderName, 0, 15, account);
            }
        }
    }

    /**
     * n selects the branch in apply: 0 gives the list mapper, and any other value gives the server
     * fetch.
     */
    public FolderEmailsMapper(final String folderName, final Account account, final int n) {
        this.kind = n;
        this.folderName = folderName;
        this.account = account;
    }
}
