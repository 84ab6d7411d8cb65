/*
 * For action 0, builds an HTML draft with recipients and attachments for an Email, appends it to
 * the IMAP folder named on the email, and records the outcome in the local database. Success
 * stores the email with syncWithServerState 2 and the server Message-ID, then emits true and
 * completes. Any failure stores it with state 1 and reports through client.emitError. The folder
 * comes from the client's shared openFolders map and is opened read-write when absent or closed.
 */
package app.mail.sync;

import android.text.TextUtils;

import app.ui.support.StringUtils;

import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.RoomDbHelper;
import com.sun.mail.imap.IMAPFolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Date;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Emits true once a draft is saved. Action 0 builds the draft here and appends it to the email's
 * folder; any other action goes to MailManager.saveDraftUnchecked.
 */
public final class DraftSaveEmitter implements ObservableOnSubscribe<Boolean> {

    public final int action;
    public final MailManager client;
    public final Email email;

    public DraftSaveEmitter(MailManager client, Email email, int action) {
        this.action = action;
        this.client = client;
        this.email = email;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {

        // Although default is written first, case 0 still matches action 0; every other value goes
        // to saveDraftUnchecked.
        switch (action) {
            default:
                MailManager.saveDraftUnchecked(client, email, emitter);
                break;
            case 0:
                MimeMessage msg = null;
                try {
                    IMAPFolder folder;
                    // An open cached folder is reused; otherwise the folder is opened read-write
                    // from client.store and replaces the cached entry.
                    if (client.openFolders.get(email.folderName) != null &&
                            ((IMAPFolder) client.openFolders.get(email.folderName)).isOpen()) {
                        folder = (IMAPFolder) client.openFolders.get(email.folderName);
                    } else {
                        folder = (IMAPFolder) client.store.getFolder(email.folderName);
                        folder.open(Folder.READ_WRITE);
                        client.openFolders.put(email.folderName, folder);
                    }

                    // create a new message
                    msg = new MimeMessage(client.smtpSession);

                    // The sender is the account address string, which setFrom parses into an
                    // address.
                    msg.setFrom(email.accountEmail);

                    // Each recipient list is set only when it is non-null and non-empty. Each
                    // Contact supplies the address and display name, and setPersonal can throw
                    // UnsupportedEncodingException, which the outer catch handles.
                    if (email.toAddress != null && !email.toAddress.isEmpty()) {
                        ArrayList<Address> toAddresses = new ArrayList<>();
                        for (Contact item : email.toAddress) {
                            javax.mail.internet.InternetAddress toAddress = new javax.mail.internet.InternetAddress();
                            toAddress.setAddress(item.email);
                            toAddress.setPersonal(item.name);
                            toAddresses.add(toAddress);
                        }

                        msg.setRecipients(Message.RecipientType.TO, toAddresses.toArray(new InternetAddress[toAddresses.size()]));
                    }

                    if (email.ccAddress != null && !email.ccAddress.isEmpty()) {
                        ArrayList<Address> ccAddresses = new ArrayList<>();
                        for (Contact ccItem : email.ccAddress) {
                            javax.mail.internet.InternetAddress ccAddress = new javax.mail.internet.InternetAddress();
                            ccAddress.setAddress(ccItem.email);
                            ccAddress.setPersonal(ccItem.name);
                            ccAddresses.add(ccAddress);
                        }

                        msg.setRecipients(Message.RecipientType.CC, ccAddresses.toArray(new InternetAddress[ccAddresses.size()]));
                    }

                    if (email.bccAddress != null && !email.bccAddress.isEmpty()) {
                        ArrayList<Address> bccAddresses = new ArrayList<>();
                        for (Contact bccItem : email.bccAddress) {
                            javax.mail.internet.InternetAddress bccAddress = new javax.mail.internet.InternetAddress();
                            bccAddress.setAddress(bccItem.email);
                            bccAddress.setPersonal(bccItem.name);
                            bccAddresses.add(bccAddress);
                        }

                        msg.setRecipients(Message.RecipientType.BCC, bccAddresses.toArray(new InternetAddress[bccAddresses.size()]));
                    }

                    msg.setSubject(email.subject);

                    MimeBodyPart imagePart = new MimeBodyPart();
                    // The HTML body is always the first part, declared as UTF-8.
                    imagePart.setContent(email.body, "text/html; charset=utf-8");

                    MimeMultipart multipart = new MimeMultipart();
                    multipart.addBodyPart(imagePart);

                    // Attachments follow as extra parts in the order of attachFiles.
                    if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                        for (EmailAttachmentFile itemAttach : email.attachFiles) {
                            MimeBodyPart bodyPart = new MimeBodyPart();
                            // Both branches attach the file from its downloaded path; a non-empty
                            // name then replaces the file name taken from that path.
                            if (TextUtils.isEmpty(itemAttach.getName())) {
                                bodyPart.attachFile(itemAttach.getPathDownloaded());
                            } else {
                                bodyPart.attachFile(itemAttach.getPathDownloaded());
                                bodyPart.setFileName(itemAttach.getName());
                            }

                            multipart.addBodyPart(bodyPart);
                        }
                    }

                    // add the Multipart to the message
                    msg.setContent(multipart);

                    // set the Date: header
                    msg.setSentDate(new Date());

                    // The flags are set before the append, so the stored copy is marked as a draft
                    // and as already read.
                    msg.setFlag(Flags.Flag.DRAFT, true);
                    msg.setFlag(Flags.Flag.SEEN, true);

                    // appendMessages takes an array, so the single message is wrapped.
                    MimeMessage[] messages = {msg};
                    // An append failure is printed and rethrown to the outer catch, so true is
                    // not emitted.
                    try {
                        // Appending stores the message in the server folder; nothing is sent to
                        // the recipients.
                        folder.appendMessages(messages);
                    } catch (Exception appendError) {
                        appendError.printStackTrace();
                        throw appendError;
                    }

                    try {
                        // Without a Message-ID the email is not stored here, yet true is still
                        // emitted.
                        if (!StringUtils.isEmptyOrNull(msg.getMessageID())) {
                            email.emailServerId = msg.getMessageID();
                            email.syncWithServerState = 2;
                            // State 2 records that the server holds the draft; the failure paths
                            // below use 1 and still store the email so the draft is kept locally.
                            RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                        }
                        emitter.onNext(true);
                        emitter.onComplete();
                    } catch (SendFailedException ex) {
                        email.syncWithServerState = 1;
                        RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                        client.emitError(emitter, "Save draft error :" + ex);
                    } catch (MessagingException sex) {
                        email.syncWithServerState = 1;
                        RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                        client.emitError(emitter, "Save draft error :" + sex);
                    } catch (Exception ex0) {
                        email.syncWithServerState = 1;
                        RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                        client.emitError(emitter, "Save draft error :" + ex0);
                    }

                } catch (MessagingException mex) {
                    email.syncWithServerState = 1;
                    RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                    client.emitError(emitter, "Save draft error :" + mex);
                } catch (Exception ex) {
                    email.syncWithServerState = 1;
                    RoomDbHelper.getInstance().database.emailDao().insertOne(email);
                    client.emitError(emitter, "Save draft error :" + ex);
                }
                break;
        }
    }
}
