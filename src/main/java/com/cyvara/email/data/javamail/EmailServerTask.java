/*
 * Applies one server change to a batch of emails in an RxJava Observable: actionType 0 deletes
 * them, and any other value pushes each email's read and flagged state. Both branches reuse or
 * open-and-cache the IMAP folder in MailManager.openFolders and find the messages with a single OR
 * search over their Message-IDs. They report Boolean.TRUE and then completion through the emitter.
 * When the server work fails, the emails go to recordDeletes or recordAction(s) with
 * ActionEmailEnum.MASK. The Observable still reports success unless opening or counting the folder
 * failed.
 */
package com.cyvara.email.data.javamail;

import com.cyvara.email.data.entity.ActionEmailEnum;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SearchTerm;

import app.mail.sync.MailManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class EmailServerTask implements ObservableOnSubscribe {
    public final int actionType;
    public final MailManager client;
    /**
     * A raw List, read as List<Email> in subscribe. The default branch needs at least one element.
     */
    public final List emails;

    public EmailServerTask(MailManager client, List list, int actionType) {
        this.actionType = actionType;
        this.client = client;
        this.emails = list;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        switch (actionType) {
            case 0: {
                MailManager mailClient = this.client;
                List<Email> emails = this.emails;
                Objects.requireNonNull(mailClient);
                try {
                    // Deletion works in the account folder returned by getFolderNeed(5), not in
                    // each email's own folder.
                    String folderName = AccountManager.INSTANCE.getCurrentAccount().getFolderNeed(5).apiName;
                    IMAPFolder mailFolder = null;
                    if (mailClient.openFolders.get(folderName) != null && mailClient.openFolders.get(folderName).isOpen()) {
                        mailFolder = mailClient.openFolders.get(folderName);
                    } else {
                        mailFolder = (IMAPFolder) mailClient.store.getFolder(folderName);
                        mailFolder.open(Folder.READ_WRITE);
                        mailClient.openFolders.put(folderName, mailFolder);
                    }
                    if (mailFolder.getMessageCount() <= 0) {
                        mailClient.emitError(emitter, "No message in this folder !");
                        // Returns right after the error, so onNext and onComplete are skipped for
                        // an empty folder.
                        return;
                    } else {
                        try {
                            List<SearchTerm> terms = new ArrayList<>();
                            // One MessageIDTerm per email, joined with OrTerm, so a single search
                            // finds every listed message that is on the server.
                            for (Email email : emails) {
                                terms.add(new MessageIDTerm(email.emailId));
                            }
                            Message[] messages = mailFolder.search(new OrTerm(terms.toArray(new SearchTerm[terms.size()])));
                            if (messages != null && messages.length > 0) {
                                for (Message message : messages) {
                                    // Marking DELETED and then expunging just this array removes
                                    // only these messages, not other deleted ones in the folder.
                                    message.setFlag(Flags.Flag.DELETED, true);
                                }
                                mailFolder.expunge(messages);
                            }
                        } catch (Exception e) {
                            // Record the deletion locally when the server call fails
                            mailClient.recordDeletes(emails);
                        }
                    }
                    // Debug log text for the result
                    StringBuilder logLine = new StringBuilder();
                    for (Object part : new Object[]{"JavaMailApi", "deleteMessage: success"}) {
                        if (part != null) {
                            logLine.append(part.toString());
                            logLine.append(" | ");
                        }
                    }
                    // Also reached when the inner search or expunge failed, because that catch
                    // only records the deletes. TRUE here means the request was handled, not that
                    // the server removed anything.
                    emitter.onNext(Boolean.TRUE);
                    emitter.onComplete();
                } catch (MessagingException messagingException) {
                    StringBuilder logLine = new StringBuilder();
                    for (Object part : new Object[]{"JavaMailApi", "deleteMessage: failed"}) {
                        if (part != null) {
                            logLine.append(part.toString());
                            logLine.append(" | ");
                        }
                    }
                    // When opening or counting the folder fails, every email is handed to
                    // recordDeletes before the error is emitted.
                    mailClient.recordDeletes(emails);
                    mailClient.emitError(emitter, "MessagingException :" + messagingException
                            .toString());
                } catch (Exception e) {
                    StringBuilder logLine = new StringBuilder();
                    for (Object part : new Object[]{"JavaMailApi", "deleteMessage: failed"}) {
                        if (part != null) {
                            logLine.append(part.toString());
                            logLine.append(" | ");
                        }
                    }
                    mailClient.recordDeletes(emails);
                    mailClient.emitError(emitter, "Exception :" + e.toString());
                }
                break;
            }
            default: {
                MailManager mailClient = this.client;
                List<Email> emails = this.emails;
                Objects.requireNonNull(mailClient);
                try {
                    IMAPFolder mailFolder = null;
                    // The folder comes from the first email only, so every email is looked up in
                    // that one folder. An empty list throws here and falls to the outer catch.
                    if (mailClient.openFolders.get(emails.get(0).folderName) != null && mailClient.openFolders.get(emails.get(0).folderName).isOpen()) {
                        mailFolder = mailClient.openFolders.get(emails.get(0).folderName);
                    } else {
                        mailFolder = (IMAPFolder) mailClient.store.getFolder(emails.get(0).folderName);
                        mailFolder.open(Folder.READ_WRITE);
                        mailClient.openFolders.put(emails.get(0).folderName, mailFolder);
                    }
                    if (mailFolder.getMessageCount() <= 0) {
                        mailClient.emitError(emitter, "No message in this folder !");
                    } else {
                        try {
                            List<SearchTerm> terms = new ArrayList<>();
                            // Maps each Message-ID back to its Email so each server hit gets its
                            // own read and flag state. With duplicate ids, the later email wins.
                            Map<String, Email> emailMap = new HashMap<>();
                            for (Email email : emails) {
                                terms.add(new MessageIDTerm(email.emailId));
                                emailMap.put(email.emailId, email);
                            }
                            Message[] messages = mailFolder.search(new OrTerm(terms.toArray(new SearchTerm[terms.size()])));
                            if (messages != null && messages.length > 0) {
                                for (Message message : messages) {
                                    Email emailRecord = null;
                                    try {
                                        IMAPMessage message_ = ((IMAPMessage) message);
                                        // A hit whose Message-ID is not in the map is left
                                        // unchanged.
                                        emailRecord = emailMap.get(message_.getMessageID());
                                        if (emailRecord != null) {
                                            message_.setFlag(Flags.Flag.SEEN, !emailRecord.isUnRead);
                                            message_.setFlag(Flags.Flag.FLAGGED, emailRecord.isFlagged);
                                        }
                                    } catch (Exception e) {
                                        if (emailRecord != null) {
                                            mailClient.recordAction(ActionEmailEnum.MASK, emailRecord.emailId, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), !emailRecord.isUnRead, emailRecord.isFlagged, emailRecord.folderName, null);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Server update failed: store the mark actions locally
                            mailClient.recordActions(ActionEmailEnum.MASK, emails, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), null, null);
                        }
                    }
                    // Emitted even when some or all of the server updates failed and were recorded
                    // instead.
                    emitter.onNext(Boolean.TRUE);
                    emitter.onComplete();
                    break;
                } catch (Exception e) {
                    // Folder failures, including an empty email list, record the whole list and
                    // then emit the error.
                    mailClient.recordActions(ActionEmailEnum.MASK, emails, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), null, null);
                    mailClient.emitError(emitter, "Exception :" + e.toString());
                }
                break;
            }
        }
    }
}
