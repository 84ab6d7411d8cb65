/*
 * Performs one server-side change for a single email inside an RxJava Observable, reporting
 * success as Boolean.TRUE through the emitter and failure through the client's emitError. The
 * read/flag branch and the draft branch both take their IMAP folder from the MailManager's shared
 * openFolders map. When the entry is absent or closed they open the folder and cache it, so tasks
 * for the same folder reuse one open folder. Read/flag failures are handed to recordAction. Draft
 * failures instead store the email through Room with syncWithServerState 1, while a successful
 * append stores it with 2 and the server Message-ID.
 */
package com.cyvara.email.data.javamail;

import android.text.TextUtils;

import com.cyvara.email.data.entity.ActionEmailEnum;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.sun.mail.imap.IMAPFolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.SearchTerm;

import app.mail.sync.MailManager;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import app.ui.support.StringUtils;

/**
 * Runs one IMAP action for a single Email, picked by actionType. 0 hands off to
 * MailManager.saveDraftUnchecked. 1 pushes the local read and flagged state to the server. Any other
 * value appends the email to its folder as a draft.
 */
public final class EmailActionTask implements ObservableOnSubscribe {
    /**
     * Chooses the branch taken in subscribe: 0, 1 or any other value. It is fixed at construction.
     */
    public final int actionType;
    public final MailManager client;
    public final Email email;

    public EmailActionTask(MailManager client, Email email, int actionType) {
        this.actionType = actionType;
        this.client = client;
        this.email = email;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        switch (actionType) {
            case 0:
                // Delegates the whole job, emitter included, so for 0 this task emits nothing
                // itself.
                MailManager.saveDraftUnchecked(client, email, emitter);
                break;
            case 1: {
                MailManager mailClient = client;
                Email email = this.email;
                Objects.requireNonNull(mailClient);
                try {
                    String folderName = email.folderName;
                    IMAPFolder mailFolder;
                    // Reuses a cached folder only while it is still open. A missing or closed
                    // entry is reopened read-write (mode 2) and replaces the cached one, so later
                    // tasks share it.
                    if (mailClient.openFolders.get(folderName) != null && mailClient.openFolders.get(folderName).isOpen()) {
                        mailFolder = mailClient.openFolders.get(folderName);
                    } else {
                        mailFolder = (IMAPFolder) mailClient.store.getFolder(folderName);
                        mailFolder.open(2);
                        mailClient.openFolders.put(folderName, mailFolder);
                    }
                    // An empty folder is reported as an error without running the search.
                    if (mailFolder.getMessageCount() <= 0) {
                        mailClient.emitError(emitter, "No message in this folder !");
                    } else {
                        // Both the Message-ID and the sender must match. When several messages
                        // match, only the first is changed.
                        Message[] messages = mailFolder.search(new AndTerm(new SearchTerm[]{new MessageIDTerm(email.emailId),
                                new FromStringTerm(email.fromAddress)}));
                        if (messages != null && messages.length > 0) {
                            Message message = messages[0];
                            // The local model stores unread while IMAP SEEN means read, hence the
                            // negation: isUnRead true clears SEEN.
                            message.setFlag(Flags.Flag.SEEN, !email.isUnRead);
                            message.setFlag(Flags.Flag.FLAGGED, email.isFlagged);
                            emitter.onNext(Boolean.TRUE);
                        } else {
                            mailClient.emitError(emitter, "No message was found!");
                        }
                    }
                    // Also runs after the empty-folder and not-found errors; only a thrown
                    // exception skips it.
                    emitter.onComplete();
                } catch (MessagingException msgException) {
                    // Passes recordAction the same read and flagged values that were to be set on
                    // the server, under MASK, with the current account address and the folder.
                    mailClient.recordAction(ActionEmailEnum.MASK, email.emailId,
                            AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), !email.isUnRead, email.isFlagged,
                            email.folderName, null);
                    mailClient.emitError(emitter, "MessagingException :" + msgException.toString());
                } catch (Exception e) {
                    mailClient.recordAction(ActionEmailEnum.MASK, email.emailId,
                            AccountManager.INSTANCE.getCurrentAccount().getAccountEmail(), !email.isUnRead, email.isFlagged,
                            email.folderName, null);
                    mailClient.emitError(emitter, "Exception :" + e.toString());
                }
                break;
            }
            default:
                MailManager mailClient = client;
                Email email = this.email;
                Objects.requireNonNull(mailClient);
                try {
                    IMAPFolder mailFolder;
                    // The same folder cache lookup as case 1, keyed by the email's own folder.
                    if (mailClient.openFolders.get(email.folderName) != null && mailClient.openFolders.get(email.folderName).isOpen()) {
                        mailFolder = mailClient.openFolders.get(email.folderName);
                    } else {
                        mailFolder = (IMAPFolder) mailClient.store.getFolder(email.folderName);
                        mailFolder.open(2);
                        mailClient.openFolders.put(email.folderName, mailFolder);
                    }

                    // The message is created on the SMTP session, but it is only appended to the
                    // IMAP folder below and is not transported here.
                    MimeMessage message = new MimeMessage(mailClient.smtpSession);
                    // setFrom(String) parses accountEmail as an address. A malformed value throws
                    // and ends in the catches below as a failed draft save.
                    message.setFrom(email.accountEmail);
                    // Each Contact becomes an InternetAddress carrying its display name, and a
                    // null or empty list leaves the header unset. The CC and BCC blocks repeat
                    // this pattern.
                    if (email.toAddress != null && !email.toAddress.isEmpty()) {
                        List<InternetAddress> toAddrs = new ArrayList<>();
                        for (Contact contact : email.toAddress) {
                            InternetAddress addr = new InternetAddress();
                            addr.setAddress(contact.email);
                            addr.setPersonal(contact.name);
                            toAddrs.add(addr);
                        }
                        message.setRecipients(Message.RecipientType.TO, toAddrs.toArray(new InternetAddress[toAddrs.size()]));
                    }
                    if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                        List<InternetAddress> ccAddrs = new ArrayList<>();
                        for (Contact contact : email.ccAddress) {
                            InternetAddress addr = new InternetAddress();
                            addr.setAddress(contact.email);
                            addr.setPersonal(contact.name);
                            ccAddrs.add(addr);
                        }
                        message.setRecipients(Message.RecipientType.CC, ccAddrs.toArray(new InternetAddress[ccAddrs.size()]));
                    }
                    if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                        List<InternetAddress> bccAddrs = new ArrayList<>();
                        for (Contact contact : email.bccAddress) {
                            InternetAddress addr = new InternetAddress();
                            addr.setAddress(contact.email);
                            addr.setPersonal(contact.name);
                            bccAddrs.add(addr);
                        }
                        message.setRecipients(Message.RecipientType.BCC, bccAddrs.toArray(new InternetAddress[bccAddrs.size()]));
                    }
                    message.setSubject(email.subject);
                    // The HTML body is the first part, and attachments follow in list order.
                    MimeBodyPart messageBodyPart = new MimeBodyPart();
                    messageBodyPart.setContent(email.body, "text/html; charset=utf-8");
                    MimeMultipart multipart = new MimeMultipart();
                    multipart.addBodyPart(messageBodyPart);
                    if (email.attachFiles != null && (!email.attachFiles.isEmpty())) {
                        for (EmailAttachmentFile file : email.attachFiles) {
                            MimeBodyPart attachmentBodyPart = new MimeBodyPart();
                            // attachFile already names the part after the file on disk; a
                            // non-empty getName() then overrides that name.
                            if (TextUtils.isEmpty(file.getName())) {
                                attachmentBodyPart.attachFile(file.getPathDownloaded());
                            } else {
                                attachmentBodyPart.attachFile(file.getPathDownloaded());
                                attachmentBodyPart.setFileName(file.getName());
                            }
                            multipart.addBodyPart(attachmentBodyPart);
                        }
                    }
                    message.setContent(multipart);
                    message.setSentDate(new Date());
                    // The flags are set on the in-memory message so appendMessages stores them
                    // with it, making the server copy an already-read draft.
                    message.setFlag(Flags.Flag.DRAFT, true);
                    message.setFlag(Flags.Flag.SEEN, true);
                    MimeMessage[] messages = new MimeMessage[1];
                    messages[0] = message;
                    // An append failure is printed and then passed on to the catches below, so
                    // TRUE is not emitted.
                    try {
                        mailFolder.appendMessages(messages);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                    // A Message-ID present after the append becomes emailServerId, and the row is
                    // saved with syncWithServerState 2. With none, TRUE is still emitted but the
                    // local row is left as it was.
                    if (!StringUtils.isEmptyOrNull(message.getMessageID())) {
                        email.emailServerId = message.getMessageID();
                        email.syncWithServerState = 2;
                        RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                    }
                    emitter.onNext(Boolean.TRUE);
                    emitter.onComplete();
                } catch (SendFailedException sendFailed) {
                    email.syncWithServerState = 1;
                    RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                    client.emitError(emitter, "Save draft error :" + sendFailed.toString());
                } catch (MessagingException msgException) {
                    email.syncWithServerState = 1;
                    RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                    client.emitError(emitter, "Save draft error :"
                            + msgException.toString());
                } catch (Exception e) {
                    email.syncWithServerState = 1;
                    RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                    client.emitError(emitter, "Save draft error :" + e.toString());
                }
                break;
        }
    }
}
