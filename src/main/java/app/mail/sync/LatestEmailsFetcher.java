/*
 * Loads up to the 500 newest messages of one folder and emits them once, sorted, before
 * completing. Without a network connection it emits a localized error string through
 * session.emitError. Otherwise it calls MailSync.reset, then reuses the folder from the session's
 * openFolders map or opens and caches it. It batch-fetches the profile items and converts the
 * messages with type code 3. Exceptions go to session.emitError with a prefix naming their kind.
 */
package app.mail.sync;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.sun.mail.imap.IMAPFolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;

import app.ui.support.EmailUtils;
import app.ui.support.NetworkUtils;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class LatestEmailsFetcher implements ObservableOnSubscribe<List<Email>> {
    public final MailManager session;
    public final String folderName;
    public final int limit;
    public final int offset;
    public final Account emailAccount;

    public LatestEmailsFetcher(MailManager session, String folder, Account account) {
        this.session = session;
        this.folderName = folder;
        // Limit and offset are fixed here, so every instance reads the same newest-500 window.
        this.limit = 500;
        this.offset = 0;
        this.emailAccount = account;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void subscribe(ObservableEmitter<List<Email>> emitter) {
        try {
            if (!NetworkUtils.isConnected()) {
                this.session.emitError(emitter, EmailUtils.getString2(AppContext.get().getContext(), R.string.lbl_please_check_internet_connect));
            } else {
                // MailSync.reset runs only when online, and before the folder is opened.
                MailSync.reset();
                IMAPFolder folder;
                if (this.session.openFolders.get(this.folderName) == null || !((IMAPFolder) this.session.openFolders.get(this.folderName)).isOpen()) {
                    folder = (IMAPFolder) this.session.store.getFolder(this.folderName);
                    folder.open(Folder.READ_WRITE);
                    this.session.openFolders.put(this.folderName, folder);
                } else {
                    folder = (IMAPFolder) this.session.openFolders.get(this.folderName);
                }

                int messageCount = folder.getMessageCount();
                if (messageCount <= 0) {
                    emitter.onNext(new ArrayList<>());
                } else {
                    FetchProfile profile = new FetchProfile();
                    profile.add(FetchProfile.Item.ENVELOPE);
                    profile.add(FetchProfile.Item.CONTENT_INFO);
                    profile.add(FetchProfile.Item.FLAGS);
                    profile.add("X-mailer");

                    // The +1 makes the window exactly limit messages wide. With 1200 messages it
                    // asks for 701 to 1200; with 300 messages the lower end clamps to 1 and all
                    // 300 are read.
                    Message[] messages = folder.getMessages(Math.max(messageCount - this.limit + 1, 1), messageCount - this.offset);
                    // Unlike the other fetchers, these messages are not added to the session's
                    // pending map.
                    folder.fetch(messages, profile);

                    EmailDateDescComparator comparator = new EmailDateDescComparator();
                    List<Email> emails = MailConverter.convertMessages(Arrays.asList(messages), this.folderName, this.emailAccount, 3);
                    Collections.sort(emails, comparator);
                    emitter.onNext(emails);
                }
                emitter.onComplete();
            }
        } catch (MessagingException e) {
            this.session.emitError(emitter, "MessagingException :" + e);
        } catch (Exception e) {
            this.session.emitError(emitter, "Exception :" + e);
        }
    }
}
