/*
 * Sends, one by one over the owner's SMTP session, the emails stored locally for the current
 * account in the folder that getFolderNeed(6) names. Each email becomes a MimeMessage with TO, CC
 * and BCC recipients, an HTML body and file attachments. Attachments with no local path are first
 * downloaded from the matching message on the IMAP server. A sent email is deleted from the Room
 * database; one that fails is reported through the owner's emitError and stays stored, and the
 * loop moves on. The stream ends with TRUE and completion, and accept adds a subscription to the
 * owner's disposables.
 */
package app.mail.sync;

import android.text.TextUtils;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.sun.mail.imap.IMAPFolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.mail.Address;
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

public final class SendEmailSource implements ObservableOnSubscribe, Consumer {
    public final MailManager owner;

    public SendEmailSource(MailManager owner){
        this.owner = owner;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        MailManager owner = this.owner;
        Account account = AccountManager.INSTANCE.getCurrentAccount();
        // The query uses the account that is current at subscription time; its email and folder
        // name key the stored rows.
        List pendingEmails = RoomDbHelper.getInstance().database.emailDao().getListEmailsNormal(account.getAccountEmail(), account.getFolderNeed(6).apiName);
        // Nothing to send still counts as success: TRUE is emitted and the stream completes at
        // once.
        if (pendingEmails == null || pendingEmails.isEmpty()) {
            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
            return;
        }

        // listSend gathers each message once it has been sent.
        final ArrayList<MimeMessage> listSend = new ArrayList();
        for (Iterator iterator = pendingEmails.iterator(); iterator.hasNext(); ) {
            final Email next = (Email) iterator.next();
            // Each email has its own try block, so one failure does not stop the rest of the
            // queue.
            try {
                // Transport.send below uses the session the message was built with, so the owner's
                // smtpSession supplies the SMTP settings.
                MimeMessage mimeMessage = new MimeMessage(owner.smtpSession);
                mimeMessage.setFrom(next.accountEmail);
                // A null or empty recipient list leaves that header unset. Each Contact becomes an
                // InternetAddress with its email and display name.
                if (next.toAddress != null && !next.toAddress.isEmpty()) {
                    final ArrayList<Address> listToAddresses = new ArrayList();
                    for (Contact mail : next.toAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(mail.email);
                        address.setPersonal(mail.name);
                        listToAddresses.add(address);
                    }
                    // The list is copied into an array because setRecipients takes an Address
                    // array.
                    final InternetAddress[] internetAddressArray = new InternetAddress[listToAddresses.size()];
                    for (int i = 0; i < listToAddresses.size(); i++) {
                        internetAddressArray[i] = (InternetAddress) listToAddresses.get(i);
                    }
                    mimeMessage.setRecipients(Message.RecipientType.TO, internetAddressArray);
                }

                if (next.ccAddress != null && !next.ccAddress.isEmpty()) {
                    final ArrayList listCcAddresses = new ArrayList();
                    for (final Contact mail : next.ccAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(mail.email);
                        address.setPersonal(mail.name);
                        listCcAddresses.add(address);
                    }
                    final InternetAddress[] internetAddressArray = new InternetAddress[listCcAddresses.size()];
                    for (int i = 0; i < listCcAddresses.size(); i++) {
                        internetAddressArray[i] = (InternetAddress) listCcAddresses.get(i);
                    }
                    mimeMessage.setRecipients(Message.RecipientType.CC, internetAddressArray);
                }

                // BCC recipients are built the same way as TO and CC.
                if (next.bccAddress != null && !next.bccAddress.isEmpty()) {
                    final ArrayList listBccAddresses = new ArrayList();
                    for (final Contact mail2 : next.bccAddress) {
                        InternetAddress address = new InternetAddress();
                        address.setAddress(mail2.email);
                        address.setPersonal(mail2.name);
                        listBccAddresses.add(address);
                    }
                    final InternetAddress[] internetAddresses = new InternetAddress[listBccAddresses.size()];
                    for (int i = 0; i < listBccAddresses.size(); i++) {
                        internetAddresses[i] = (InternetAddress) listBccAddresses.get(i);
                    }
                    mimeMessage.setRecipients(Message.RecipientType.BCC, internetAddresses);
                }

                mimeMessage.setSubject(next.subject);
                final MimeBodyPart bodyPart = new MimeBodyPart();
                // The body is sent as UTF-8 HTML and forms the first part of the multipart;
                // attachments are added after it.
                bodyPart.setContent(next.body, "text/html; charset=utf-8");
                final MimeMultipart mimeMultipart = new MimeMultipart();
                mimeMultipart.addBodyPart(bodyPart);

                if (next.attachFiles != null && !next.attachFiles.isEmpty()) {
                    // attachments that still have to be downloaded from the server copy
                    ArrayList<EmailAttachmentFile> listDownloadedAttachFiles = new ArrayList<>();
                    for(EmailAttachmentFile emailAttachmentFile : next.attachFiles){
                        // An attachment with a local path is attached directly, and its stored
                        // name replaces the file name when one is set. The rest are collected for
                        // download.
                        if(!TextUtils.isEmpty(emailAttachmentFile.getPathDownloaded())){
                            MimeBodyPart mimeBodyPart = new MimeBodyPart();
                            if(TextUtils.isEmpty(emailAttachmentFile.getName())){
                                mimeBodyPart.attachFile(emailAttachmentFile.getPathDownloaded());
                            }else{
                                mimeBodyPart.attachFile(emailAttachmentFile.getPathDownloaded());
                                mimeBodyPart.setFileName(emailAttachmentFile.getName());
                            }
                            mimeMultipart.addBodyPart(mimeBodyPart);
                        }else{
                            listDownloadedAttachFiles.add(emailAttachmentFile);
                        }
                    }

                    // Missing files are fetched from the server copy of this email in its own
                    // folder, which is reused from openFolders or opened READ_WRITE.
                    if(listDownloadedAttachFiles.size() > 0){
                        final String folderName = next.folderName;
                        IMAPFolder folder;
                        if (owner.openFolders.get(folderName) != null && ((IMAPFolder) owner.openFolders.get(folderName)).isOpen()) {
                            folder = (IMAPFolder) owner.openFolders.get(folderName);
                        } else {
                            folder = (IMAPFolder) owner.store.getFolder(folderName);
                            folder.open(Folder.READ_WRITE);
                            owner.openFolders.put(folderName, folder);
                        }

                        // If the folder is empty or no message matches, the missing attachments
                        // are left off and the email is still sent.
                        if(folder.getMessageCount() > 0){
                            // The search uses the message id alone; when several messages match,
                            // only the first is used.
                            final Message[] searchMessages = folder.search(new AndTerm(new SearchTerm[]{new MessageIDTerm(next.emailId)}));
                            Message SearchMessage = null;
                            if(searchMessages != null && searchMessages.length > 0){
                                SearchMessage = searchMessages[0];
                            }

                            if(SearchMessage != null){
                                for(EmailAttachmentFile emailAttachmentFile : listDownloadedAttachFiles){
                                    // All downloads run before any of them is attached. The second
                                    // loop reads getPathDownloaded again, so only files whose path
                                    // is now set are attached.
                                    owner.downloadAttachment(SearchMessage, emailAttachmentFile);
                                }

                                for(EmailAttachmentFile emailAttachmentFile : listDownloadedAttachFiles){
                                    if(!TextUtils.isEmpty(emailAttachmentFile.getPathDownloaded())){
                                        MimeBodyPart mimeBodyPart = new MimeBodyPart();
                                        if(TextUtils.isEmpty(emailAttachmentFile.getName())){
                                            mimeBodyPart.attachFile(emailAttachmentFile.getPathDownloaded());
                                        }else{
                                            mimeBodyPart.attachFile(emailAttachmentFile.getPathDownloaded());
                                            mimeBodyPart.setFileName(emailAttachmentFile.getName());
                                        }
                                        mimeMultipart.addBodyPart(mimeBodyPart);
                                    }
                                }
                            }
                        }

                    }
                }

                mimeMessage.setContent(mimeMultipart);
                mimeMessage.setSentDate(new Date());
                // The local row is deleted only after Transport.send returns, so an email whose
                // send throws stays stored for a later run.
                Transport.send(mimeMessage);
                mimeMessage.setFlag(Flags.Flag.SEEN, true);
                listSend.add(mimeMessage);
                RoomDbHelper.getInstance().database.emailDao().deleteEmail(next.emailId);
            } catch (SendFailedException ex) {
                owner.emitError(emitter, "SendFailedException :" + ex);
            } catch (MessagingException ex) {
                owner.emitError(emitter, "MessagingException :" + ex);
            } catch (Exception ex) {
                owner.emitError(emitter, "Exception :" + ex);
            }
        }

        // TRUE is emitted after the loop even when some emails failed and were passed to
        // emitError.
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    @Override
    public final void accept(Object obj) {
        // On the Consumer side, a subscription handed in here is added to the owner's disposables.
        MailManager owner = this.owner;
        Disposable disposable = (Disposable) obj;
        owner.disposables.add(disposable);
    }
}
