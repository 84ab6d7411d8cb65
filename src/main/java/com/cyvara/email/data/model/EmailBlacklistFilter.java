/*
 * Splits a batch of fetched emails into kept and blocked messages as an RxJava create callback.
 * Blocked-sender entries are loaded for the account of the first email. A message counts as
 * blocked when its sender address equals a blocked address exactly and its date is not earlier
 * than that entry's date. Each blocked message starts a server move to the current account's spam
 * folder, is relabelled with that folder and saved locally. Only the kept list is emitted,
 * followed by completion, and a null or empty batch completes without emitting.
 */
package com.cyvara.email.data.model;

import com.cyvara.email.common.RxRetryAfterReSigningIn;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableRetryWhen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.mail.sync.JavaMailApi;
import app.mail.sync.MoveMailObserver;
import app.mail.sync.MoveMessagesTask;

import app.ui.support.EmptyCallback;

public final class EmailBlacklistFilter implements ObservableOnSubscribe {

    public final List emails;

    public EmailBlacklistFilter(List emails) {
        this.emails = emails;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        if (emails != null && !emails.isEmpty()) {
            Account account;
            // The whole batch is looked up under the first email's account.
            List<BlackContact> contacts = RoomDbHelper.getInstance().database.blackContactDao().getBlackContacts(((Email) emails.get(0)).accountEmail);
            Account currentAccount = AccountManager.INSTANCE.getCurrentAccount();
            List<Email> emails = new ArrayList<>();
            List<Email> spams = new ArrayList<>();

            for (Email email : (List<Email>) this.emails) {
                boolean isBlockedFrom = false;
                for (BlackContact contact : contacts) {
                    // A message with no sender leaves the inner loop at once and is kept.
                    if (email.fromAddress != null) {

                        if (contact.blackEmail != null
                                && (email.fromAddress.equals(contact.blackEmail) && email.dateLong >= contact.dateLong)) {
                            isBlockedFrom = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }

                account = currentAccount;

                if (isBlockedFrom) {
                    // Move the message to the spam folder on the server, retrying after re-signing in
                    JavaMailApi mailApi = JavaMailApi.getInstance();
                    String spamFolder = account.getFolderNameSpam();
                    String sourceFolder = email.folderName;
                    EmptyCallback callback = new EmptyCallback();
                    Objects.requireNonNull(mailApi);
                    MoveMessagesTask moveTask = new MoveMessagesTask(mailApi, sourceFolder, spamFolder, email, 1);
                    // The loop does not wait for the move, so the local save below can happen
                    // before the server move finishes.
                    Observable moveObservable = new ObservableCreate<>(moveTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    RxRetryAfterReSigningIn retry = new RxRetryAfterReSigningIn();
                    new ObservableRetryWhen<>(moveObservable, retry).subscribe(new MoveMailObserver(mailApi, callback, email));
                    // The folder is changed locally whatever the outcome of the server move.
                    email.folderName = account.getFolderNameSpam();
                    spams.add(email);
                } else {
                    emails.add(email);
                }
            }
            // Blocked messages are saved under the spam folder, while the kept ones go only to the
            // subscriber.
            RoomDbHelper.getInstance().saveEmail(spams);
            emitter.onNext(emails);
            emitter.onComplete();
        } else {
            emitter.onComplete();
        }
    }
}
