/*
 * Serves a MailManager as a subscribe body, a Consumer and a Function, with kind choosing the
 * behaviour. accept stores a Disposable in the manager's disposables. apply returns a fresh
 * observable backed by a kind-6 MailSender, whose subscribe emits the manager's isConnected
 * result. Kind 0's subscribe sends every email that Room holds for the current account's folder 6,
 * building a MIME message with an HTML body and file attachments for each one. An email is deleted
 * from the database only after its send succeeds. When the loop ends, subscribe emits true and
 * completes, even if some sends failed.
 */
package com.cyvara.email.data.javamail;

import app.mail.sync.JavaMailApi;

import app.mail.sync.MailManager;

import android.text.TextUtils;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.sun.mail.imap.IMAPFolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.SearchTerm;

public final class MailSender implements ObservableOnSubscribe, Consumer, Function {
    public final int kind;
    /**
     * The manager supplies the SMTP session, IMAP store, open-folder cache, disposables and error
     * reporting used below.
     */
    public final MailManager owner;

    @Override
    public void accept(Object obj) {
        // Kinds 1 to 3 only call disposables.b. Every other kind, including 0, first calls
        // disposables.clear().
        switch (kind) {
            case 1: {
                final Disposable disposable = (Disposable) obj;
                final MailManager helper = owner;
                helper.disposables.add(disposable);
                break;
            }
            case 2: {
                final Disposable disposable = (Disposable) obj;
                final MailManager helper = owner;
                helper.disposables.add(disposable);
                break;
            }
            case 3: {
                final Disposable disposable = (Disposable) obj;
                final MailManager helper = owner;
                helper.disposables.add(disposable);
                break;
            }
            default: {
                final Disposable disposable = (Disposable) obj;
                final MailManager helper = owner;
                // Clearing first leaves this disposable as the only entry in helper.disposables.
                helper.disposables.clear();
                helper.disposables.add(disposable);
                break;
            }
        }
    }

    @Override
    public Object apply(final Object obj) {
        final MailManager helper = this.owner;
        ObservableOnSubscribe source = new MailSender(helper, 6);
        Observable create = RxJavaPlugins.onAssembly(new ObservableCreate(source));
        return create;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 0: {
                final MailManager helper = owner;
                IMAPFolder srcFolder;
                Account currentAccount = AccountManager.INSTANCE.getCurrentAccount();
                // The list is read once before sending starts, so emails stored after this query
                // are not sent in this run.
                List<Email> listEmails = RoomDbHelper.getInstance().database.emailDao().getListEmailsNormal(currentAccount.getAccountEmail(), currentAccount.getFolderNeed(6).apiName);
                // A null or empty result takes the else branch, which emits the same true and
                // completion as a full run.
                if (listEmails != null && !listEmails.isEmpty()) {
                    ArrayList<MimeMessage> sentMessages = new ArrayList<>();
                    for (final Email edm : listEmails) {
                        try {
                            // Each message is built on the manager's SMTP session, and
                            // Transport.send below uses that session's settings.
                            final MimeMessage mimeMessage = new MimeMessage(helper.smtpSession);
                            // setFrom with a String parses it as an address; an unparsable value
                            // throws AddressException, a MessagingException, and that email is
                            // skipped.
                            mimeMessage.setFrom(edm.accountEmail);
                            ArrayList<Contact> toAddress = edm.toAddress;
                            // A recipient header is set only for a non-empty list, so an email
                            // without To, Cc or Bcc entries is still built and handed to
                            // Transport.send.
                            if (toAddress != null && !toAddress.isEmpty()) {
                                ArrayList<InternetAddress> toList = new ArrayList<>();
                                for (final Contact contact : edm.toAddress) {
                                    // setPersonal can throw UnsupportedEncodingException, which
                                    // falls to the generic catch and skips the whole email.
                                    InternetAddress internetAddress = new InternetAddress();
                                    internetAddress.setAddress(contact.email);
                                    internetAddress.setPersonal(contact.name);
                                    toList.add(internetAddress);
                                }
                                mimeMessage.setRecipients(Message.RecipientType.TO, (InternetAddress[]) toList.toArray(new InternetAddress[toList.size()]));
                            }
                            ArrayList<Contact> ccAddress = edm.ccAddress;
                            if (ccAddress != null && !ccAddress.isEmpty()) {
                                ArrayList<InternetAddress> ccList = new ArrayList<>();
                                for (final Contact contact : edm.ccAddress) {
                                    InternetAddress internetAddress = new InternetAddress();
                                    internetAddress.setAddress(contact.email);
                                    internetAddress.setPersonal(contact.name);
                                    ccList.add(internetAddress);
                                }
                                mimeMessage.setRecipients(Message.RecipientType.CC, (InternetAddress[]) ccList.toArray(new InternetAddress[ccList.size()]));
                            }
                            ArrayList<Contact> bccAddress = edm.bccAddress;
                            if (bccAddress != null && !bccAddress.isEmpty()) {
                                ArrayList<InternetAddress> bccList = new ArrayList<>();
                                for (final Contact contact : edm.bccAddress) {
                                    InternetAddress internetAddress = new InternetAddress();
                                    internetAddress.setAddress(contact.email);
                                    internetAddress.setPersonal(contact.name);
                                    bccList.add(internetAddress);
                                }
                                mimeMessage.setRecipients(Message.RecipientType.BCC, (InternetAddress[]) bccList.toArray(new InternetAddress[bccList.size()]));
                            }
                            mimeMessage.setSubject(edm.subject);
                            MimeBodyPart mimeBodyPart = new MimeBodyPart();
                            // The HTML body is sent as UTF-8 and is the first part; attachments
                            // already on disk follow, then any that are downloaded below.
                            mimeBodyPart.setContent(edm.body, "text/html; charset=utf-8");
                            MimeMultipart mimeMultipart = new MimeMultipart();
                            mimeMultipart.addBodyPart(mimeBodyPart);
                            ArrayList<EmailAttachmentFile> attachFiles = edm.attachFiles;
                            if (attachFiles != null && !attachFiles.isEmpty()) {
                                ArrayList<EmailAttachmentFile> missingFiles = new ArrayList<>();
                                for (final EmailAttachmentFile emailAttachmentFile : edm.attachFiles) {
                                    // Attachments with a download path are attached now, and the
                                    // rest are collected so the server message is fetched once for
                                    // all of them.
                                    if (!TextUtils.isEmpty(emailAttachmentFile.getPathDownloaded())) {
                                        MimeBodyPart attachmentPart = new MimeBodyPart();
                                        // Without a name, the part keeps the file name that
                                        // attachFile takes from the path; with a name, setFileName
                                        // replaces it.
                                        if (TextUtils.isEmpty(emailAttachmentFile.getName())) {
                                            attachmentPart.attachFile(emailAttachmentFile.getPathDownloaded());
                                        } else {
                                            attachmentPart.attachFile(emailAttachmentFile.getPathDownloaded());
                                            attachmentPart.setFileName(emailAttachmentFile.getName());
                                        }
                                        mimeMultipart.addBodyPart(attachmentPart);
                                    } else {
                                        missingFiles.add(emailAttachmentFile);
                                    }
                                }
                                if (missingFiles.size() > 0) {
                                    // attachments not on disk yet are downloaded from the email's folder on the server
                                    final String folderName = edm.folderName;
                                    // Same open-folder cache as the move operations: an open entry
                                    // is reused, otherwise the folder is opened read-write and
                                    // cached.
                                    if (helper.openFolders.get(folderName) != null && helper.openFolders.get(folderName).isOpen()) {
                                        srcFolder = helper.openFolders.get(folderName);
                                    } else {
                                        srcFolder = (IMAPFolder) helper.store.getFolder(folderName);
                                        srcFolder.open(Folder.READ_WRITE);
                                        helper.openFolders.put(folderName, srcFolder);
                                    }
                                    // If the folder is empty or no message has this Message-ID,
                                    // the missing attachments are left out and the email is still
                                    // sent without them.
                                    if (srcFolder.getMessageCount() > 0) {
                                        final Message[] dstMessages = srcFolder.search(new AndTerm(new SearchTerm[] {
                                                new MessageIDTerm(edm.emailId),
                                        }));
                                        if (dstMessages != null && dstMessages.length > 0) {
                                            // If several messages share the Message-ID, only the
                                            // first one is used.
                                            final Message serverMessage = dstMessages[0];
                                            if (serverMessage != null) {
                                                for (final EmailAttachmentFile att : missingFiles) {
                                                    // Every download runs before any file is attached,
                                                    // and the second loop checks each path again,
                                                    // skipping any attachment whose path is still empty.
                                                    helper.downloadAttachment(serverMessage, att);
                                                }
                                                for (final EmailAttachmentFile att : missingFiles) {
                                                    if (!TextUtils.isEmpty(att.getPathDownloaded())) {
                                                        MimeBodyPart attachmentPart = new MimeBodyPart();
                                                        if (TextUtils.isEmpty(att.getName())) {
                                                            attachmentPart.attachFile(att.getPathDownloaded());
                                                        } else {
                                                            attachmentPart.attachFile(att.getPathDownloaded());
                                                            attachmentPart.setFileName(att.getName());
                                                        }
                                                        mimeMultipart.addBodyPart(attachmentPart);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            mimeMessage.setContent(mimeMultipart);
                            mimeMessage.setSentDate(new Date());
                            // Transport.send is static and uses the message's own session; if it
                            // throws, the delete below is skipped and the loop moves on to the
                            // next email.
                            Transport.send(mimeMessage);
                            mimeMessage.setFlag(Flags.Flag.SEEN, true);
                            sentMessages.add(mimeMessage);
                            // Deletion happens only after a successful send, so an email that
                            // failed stays in the database.
                            RoomDbHelper.getInstance().database.emailDao().deleteEmail(edm.emailId);
                        } catch (SendFailedException e) {
                            helper.emitError(emitter, "SendFailedException :" + e.toString());
                        } catch (MessagingException e) {
                            helper.emitError(emitter, "MessagingException :" + e.toString());
                        } catch (Exception e) {
                            helper.emitError(emitter, "Exception :" + e.toString());
                        }
                    }
                    // True is emitted after the loop however many sends failed; failures reach the
                    // subscriber only through emitError.
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
                break;
            }
            default: {
                final MailManager helper = owner;
                // the log text is assembled but not written anywhere
                StringBuilder sb = new StringBuilder();
                for (Object s : new Object[]{"JavaMailApi", "checkStoreConnectedObservable apply: "}) {
                    if (s != null) {
                        sb.append(s.toString());
                        sb.append(" | ");
                    }
                }
                // Any kind other than 0, including the 6 used by apply, ends here: it emits the
                // connection state once and completes.
                emitter.onNext(helper.isConnected());
                emitter.onComplete();
                break;
            }
        }
    }

    /**
     * n selects the branch in accept and subscribe; apply behaves the same for every kind.
     */
    public MailSender(final MailManager helper, final int n) {
        this.kind = n;
        switch (kind) {
            default: {
                this.owner = helper;
            }
        }
    }
}
