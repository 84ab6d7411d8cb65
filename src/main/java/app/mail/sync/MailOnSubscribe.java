package app.mail.sync;

import com.sun.mail.imap.IMAPFolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.search.MessageIDTerm;

/**
 * Deletes one message, found by its Message-ID, from a server folder and expunges it, then emits
 * TRUE. When the server cannot be reached the delete is recorded for later and an error is
 * emitted. Mode 0 is the only mode.
 */
public final class MailOnSubscribe implements ObservableOnSubscribe<Boolean> {
    public final MailManager client;
    public final String apiFolder;
    public final String emailId;
    public final int mode;

    public MailOnSubscribe(MailManager client, String apiFolder, String emailId, int mode) {
        this.client = client;
        this.apiFolder = apiFolder;
        this.emailId = emailId;
        this.mode = mode;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        try {
            IMAPFolder folder;
            if (client.openFolders.get(apiFolder) != null && client.openFolders.get(apiFolder).isOpen()) {
                folder = client.openFolders.get(apiFolder);
            } else {
                folder = (IMAPFolder) client.store.getFolder(apiFolder);
                folder.open(Folder.READ_WRITE);
                client.openFolders.put(apiFolder, folder);
            }
            Message[] messages = folder.search(new MessageIDTerm(emailId));
            if (messages != null && messages.length > 0) {
                for (Message message : messages) {
                    message.setFlag(Flags.Flag.DELETED, true);
                }
                folder.expunge(messages);
            }
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (Exception e) {
            client.recordDelete(apiFolder, emailId);
            client.emitError(emitter, "Exception :" + e);
        }
    }
}
