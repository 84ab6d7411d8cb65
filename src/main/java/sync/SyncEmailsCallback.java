package sync;

import android.content.Context;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.services.notifynewemail.NewMailNotifier;
import com.cyvara.email.services.notifynewemail.NewMailUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Receives the emails stored for the inbox, then stores and notifies the fetched unread emails that
 * are not stored yet, i.e. the ones new since the last sync.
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
        List<Email> newEmails = NewMailUtils.INSTANCE.getListNewEmails(fetchedEmails, emailsInDb);
        if (!newEmails.isEmpty()) {
            RoomDbHelper.getInstance().saveEmail(newEmails);
            NewMailNotifier.INSTANCE.showNewEmailNotification(context, account, newEmails);
        }
    }
}
