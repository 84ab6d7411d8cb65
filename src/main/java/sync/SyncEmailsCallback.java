package sync;

import android.content.Context;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.services.notifynewemail.NewMailNotifier;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Receives the emails stored for the inbox and notifies the fetched unread emails that are not
 * stored yet, i.e. the ones new since the last sync.
 */
public final class SyncEmailsCallback implements Consumer<List<Email>> {
    public final List<Email> fetchedEmails;
    public final Context context;
    public final Account account;
    public final int kind;

    public SyncEmailsCallback(List<Email> fetchedEmails, Context context, Account account, int kind) {
        this.fetchedEmails = fetchedEmails;
        this.context = context;
        this.account = account;
        this.kind = kind;
    }

    @Override
    public void accept(List<Email> emailsInDb) {
        Set<String> storedIds = new HashSet<>();
        for (Email email : emailsInDb) {
            storedIds.add(email.emailId);
        }
        List<Email> newEmails = new ArrayList<>();
        for (Email email : fetchedEmails) {
            if (!storedIds.contains(email.emailId)) {
                newEmails.add(email);
            }
        }
        if (!newEmails.isEmpty()) {
            NewMailNotifier.INSTANCE.showNewEmailNotification(context, account, newEmails);
        }
    }
}
