/*
 * Performs an IMAP move as an RxJava source. Both folders are taken from the owner's openFolders
 * cache, or opened READ_WRITE and cached; the matching messages are searched in the source folder,
 * moved to the target, and the source is expunged. Success emits true and completes. An empty
 * source or no match sends an error through the owner's emitError. A thrown failure is first
 * recorded on the owner as a MOVE action for the current account. Mode 0 matches a list of emails
 * by message id; the other mode matches one email by id and sender.
 */
package app.mail.sync;

import com.cyvara.email.data.entity.ActionEmailEnum;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.sun.mail.imap.IMAPFolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

/**
 * Moves emails between two IMAP folders of the owner. The Object fields hold the owner, the source
 * and target folder names and the emails; mode picks a list (0) or a single email (other).
 */
public final class MoveMessagesTask implements ObservableOnSubscribe {
    public final int mode;
    public final Object target;
    public final Object folderName;
    public final Object otherFolder;
    public final Object payload;

    /**
     * moveEmails passes the source folder, then the target, so folderName is where messages are
     * searched and otherFolder is where they go.
     */
    public MoveMessagesTask(Object target, Object folderName, Object otherFolder, Object payload, int mode){
        this.target = target;
        this.folderName = folderName;
        this.otherFolder = otherFolder;
        this.payload = payload;
        this.mode = mode;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        switch (this.mode) {
            case 0:
                MailManager owner = (MailManager) this.target;
                String folderName = (String) this.folderName;
                String otherFolder = (String) this.otherFolder;
                List listMail = (List) this.payload;
                try {
                    IMAPFolder fromFolder;
                    // A cached folder is reused only while it is still open. A closed or missing
                    // one is opened READ_WRITE, which moving and expunging need, and replaces the
                    // cache entry.
                    if (owner.openFolders.get(folderName) != null && ((IMAPFolder) owner.openFolders.get(folderName)).isOpen()) {
                        fromFolder = (IMAPFolder) owner.openFolders.get(folderName);
                    } else {
                        fromFolder = (IMAPFolder)owner.store.getFolder(folderName);
                        fromFolder.open(Folder.READ_WRITE);
                        owner.openFolders.put(folderName, fromFolder);
                    }
                    IMAPFolder toFolder;
                    // The target folder gets the same treatment, so after one call both names are
                    // cached open for later tasks.
                    if (owner.openFolders.get(otherFolder) != null && ((IMAPFolder) owner.openFolders.get(otherFolder)).isOpen()) {
                        toFolder = (IMAPFolder) owner.openFolders.get(otherFolder);
                    } else {
                        toFolder = (IMAPFolder)owner.store.getFolder(otherFolder);
                        toFolder.open(Folder.READ_WRITE);
                        owner.openFolders.put(otherFolder, toFolder);
                    }

                    // An empty source folder ends in an error without any search.
                    if (fromFolder.getMessageCount() <= 0) {
                        owner.emitError(emitter, "No message in folder");
                    } else {
                        // One MessageIDTerm per email is joined by OrTerm, so any id in the list
                        // matches; three emails give OR(id1, id2, id3). If only some ids are
                        // found, those are still moved and true is emitted.
                        List searchTerms = new ArrayList();
                        for (Iterator iterator = listMail.iterator(); iterator.hasNext(); ) {
                            final Email email = (Email) iterator.next();
                            searchTerms.add(new MessageIDTerm(email.emailId));
                        }
                        final SearchTerm[] array = (SearchTerm[])searchTerms.toArray(new SearchTerm[searchTerms.size()]);
                        final Message[] messages = fromFolder.search(new OrTerm(array));
                        if (messages != null && messages.length > 0) {
                            // JavaMail's moveMessages uses the IMAP MOVE command where the server
                            // supports it, and otherwise copies the messages and flags the
                            // originals DELETED. expunge() then removes every message flagged
                            // DELETED in the source folder.
                            fromFolder.moveMessages(messages, toFolder);
                            fromFolder.expunge();
                            emitter.onNext(true);
                        } else {
                            owner.emitError(emitter, "No message was found");
                        }
                    }
                    // onComplete follows every path of the try body that did not throw, including
                    // the two emitError branches.
                    emitter.onComplete();
                    return;
                } catch (MessagingException ex3) {
                    // The failure is recorded with the whole list, the current account and both
                    // folder names before the error is emitted.
                    owner.recordActions(ActionEmailEnum.MOVE, listMail, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), folderName, otherFolder);
                    owner.emitError(emitter, "MessagingException :" + ex3);
                } catch (Exception ex2) {
                    owner.recordActions(ActionEmailEnum.MOVE, listMail, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), folderName, otherFolder);
                    owner.emitError(emitter, "Exception :" + ex2);
                    return;
                }
                return;

            default:
                MailManager owner2 = (MailManager) this.target;
                String folderName2 = (String) this.folderName;
                String otherFolder2 = (String) this.otherFolder;
                // Here the payload is a single Email, and the same folder caching as in mode 0
                // follows.
                Email email = (Email) this.payload;
                try {
                    IMAPFolder fromFolder;
                    if (owner2.openFolders.get(folderName2) != null && ((IMAPFolder) owner2.openFolders.get(folderName2)).isOpen()) {
                       fromFolder = (IMAPFolder) owner2.openFolders.get(folderName2);
                    } else {
                        fromFolder = (IMAPFolder)owner2.store.getFolder(folderName2);
                        fromFolder.open(Folder.READ_WRITE);
                        owner2.openFolders.put(folderName2, fromFolder);
                    }
                    IMAPFolder toFolder;
                    if (owner2.openFolders.get(otherFolder2) != null && ((IMAPFolder) owner2.openFolders.get(otherFolder2)).isOpen()) {
                        toFolder = (IMAPFolder) owner2.openFolders.get(otherFolder2);
                    } else {
                        toFolder = (IMAPFolder)owner2.store.getFolder(otherFolder2);
                        toFolder.open(Folder.READ_WRITE);
                        owner2.openFolders.put(otherFolder2, toFolder);
                    }
                    // An empty source folder ends in an error, and onComplete still follows below.
                    if (fromFolder.getMessageCount() <= 0) {
                        owner2.emitError(emitter, "No message in folder !");
                    } else {
                        // Both terms must match: the message id, and a From address containing the
                        // stored sender string. A message with the same id from another sender is
                        // therefore not moved.
                        final Message[] messages = fromFolder.search(new AndTerm(new SearchTerm[] { new MessageIDTerm(email.emailId), new FromStringTerm(email.fromAddress) }));
                        if (messages != null && messages.length > 0) {
                            fromFolder.moveMessages(messages, toFolder);
                            fromFolder.expunge();
                            emitter.onNext(true);
                        }
                        else {
                            owner2.emitError(emitter, "No message was found!");
                        }
                    }
                    emitter.onComplete();
                    Object[] logParts = {"JavaMailApi", "moveFolder: success"};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : logParts) {
                        if (part != null) {
                            builder.append(part.toString());
                            builder.append(" | ");
                        }
                    }

                }
                catch (MessagingException messagingException) {
                    Object[] logParts = {"JavaMailApi", "moveFolder: failed", messagingException.getMessage()};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : logParts) {
                        if (part != null) {
                            builder.append(part.toString());
                            builder.append(" | ");
                        }
                    }

                    // The single email's id, the current account and both folder names are
                    // recorded as a MOVE before the error is emitted.
                    owner2.recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), false, false, folderName2, otherFolder2);
                    owner2.emitError(emitter, "MessagingException :" + messagingException);
                }
                catch (Exception exception) {
                    Object[] logParts = {"JavaMailApi", "moveFolder: failed", exception.getMessage()};
                    StringBuilder builder = new StringBuilder();
                    for (Object part : logParts) {
                        if (part != null) {
                            builder.append(part.toString());
                            builder.append(" | ");
                        }
                    }

                    // Other exceptions take the same record-then-emit path.
                    owner2.recordAction(ActionEmailEnum.MOVE, email.emailId, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), false, false, folderName2, otherFolder2);
                    owner2.emitError(emitter, "Exception :" + exception);
                    return;
                }
        }
    }
}
