/*
 * Converts IMAP messages into Email entities and pulls readable text out of a MIME part. toEmails
 * reads headers, flags, dates, addresses and top-level attachment metadata for each message, but
 * leaves body and snippet empty. getTextBody is a separate recursive walk that returns the first
 * text it finds, preferring HTML inside multipart/alternative. Neither method keeps state between
 * calls.
 */
package com.cyvara.email.data.javamail;

import android.text.TextUtils;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.util.QPDecoderStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.FolderClosedException;
import javax.mail.Message;
import javax.mail.MessageRemovedException;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.NewsAddress;

import app.ui.dialog.MailUtils;
import app.ui.dialog.StringUtils;

public class MailMessageConverter {
    /**
     * Returns one entry per input message, in the same order. A null message adds a null entry.
     * When any step throws, the exception is printed and the partly filled Email is still added.
     * folderType is stored unchanged in email.type.
     */
    public static List<Email> toEmails(List<Message> messages, String folderName, Account account, int folderType) {
        List<Email> emailModels = new ArrayList<>();
        for (Message m : messages) {
            IMAPMessage message = (IMAPMessage) m;

            Email email = null;
            String accountEmail = account.getAccountEmail();

            try {
                if (message != null) {
                    // Peek mode lets JavaMail read content without setting the SEEN flag, so
                    // converting a message does not mark it read on the server.
                    message.setPeek(true);
                    email = new Email(message.getMessageID());
                    // Messages without a Message-ID get an id built from the folder name and
                    // the message UID, so each such message keeps its own emailId.
                    if (TextUtils.isEmpty(email.emailId)) {
                        email.emailId = folderName + "_" + ((IMAPFolder) message.getFolder()).getUID(message);
                    }
                    // The server id takes the same value as emailId, including the folder-and-UID
                    // fallback.
                    email.emailServerId = email.emailId;
                    email.isUnRead = !message.getFlags().contains(Flags.Flag.SEEN);
                    email.isFlagged = message.getFlags().contains(Flags.Flag.FLAGGED);
                    boolean hasAttachment = false;
                    try {
                        // Only multipart/mixed with more than one part counts: a body plus one
                        // file gives 2 parts and true, while multipart/alternative stays false
                        // however many parts it has. Errors here are caught locally, so
                        // hasAttachment stays false and conversion goes on.
                        if (message.isMimeType("multipart/mixed")) {
                            Multipart multipart = (Multipart) message.getContent();
                            hasAttachment = multipart.getCount() > 1;
                        }
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    email.isContainAttachment = hasAttachment;
                    email.folderName = folderName;
                    email.accountEmail = accountEmail;

                    email.type = folderType;
                    // The sent date is preferred; the received date is used only when the sent
                    // date is missing.
                    Date receivedDate = message.getSentDate();
                    if (receivedDate == null) {
                        receivedDate = message.getReceivedDate();
                    }
                    email.dateLong = receivedDate.getTime();
                    email.date = MailUtils.formatTimestamp(AppContext.get().getContext(), email.dateLong);
                    email.syncWithServerState = 2;

                    String contentType = message.getContentType();
                    List<EmailAttachmentFile> attachments = new ArrayList<>();
                    // Any multipart subtype is scanned, but only its top-level parts, so
                    // attachments nested in inner multiparts are not listed. A part with no
                    // disposition fails equalsIgnoreCase and is skipped.
                    if (contentType.contains("multipart")) {
                        Multipart multiPart = (Multipart) message.getContent();
                        int numberOfParts = multiPart.getCount();
                        for (int partCount = 0; partCount < numberOfParts; partCount++) {
                            MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                            if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
                                EmailAttachmentFile item = new EmailAttachmentFile();
                                item.name = MailUtils.decodeSubject(part.getFileName());

                                // The raw part size is scaled and then truncated: 4000 becomes
                                // 2900, and a size of -1 becomes 0.
                                item.size = (long) (part.getSize() * 0.725f);
                                // The id uses the raw file name from the part, not the decoded
                                // name stored in item.name.
                                item.id = message.getMessageID() + "_" + part.getFileName();
                                attachments.add(item);
                            }
                        }
                    }

                    // attachFiles is assigned only when at least one attachment was found;
                    // otherwise it keeps whatever the Email constructor set.
                    if (attachments.size() > 0) {
                        email.attachFiles = attachments;
                    }
                    // Snippet and body are left empty here; this method never calls getTextBody.
                    email.snippet = "";
                    email.subject = message.getSubject();
                    email.subjectRemoveAccent = StringUtils.removeAccents(email.subject);

                    email.body = "";

                    // Only the first From address is used.
                    Address fromAddress = message.getFrom()[0];
                    Address[] ccRecipients = message.getRecipients(Message.RecipientType.CC);
                    Address[] toRecipients = message.getRecipients(Message.RecipientType.TO);
                    List<Contact> ccContact = new ArrayList<>();
                    // Each CC address becomes a Contact. An internet address keeps only the
                    // address and drops the personal name, a news address keeps its host, and
                    // anything else uses toString. A null or empty header gives an empty list,
                    // never null.
                    if (ccRecipients != null && ccRecipients.length > 0) {
                        for (Address ccRecipient : ccRecipients) {
                            Contact contact;
                            if (ccRecipient instanceof InternetAddress) {
                                InternetAddress internetAddress = (InternetAddress) ccRecipient;
                                contact = new Contact(internetAddress.getAddress());
                            } else if (ccRecipient instanceof NewsAddress) {
                                NewsAddress newsAddress = (NewsAddress) ccRecipient;
                                contact = new Contact(newsAddress.getHost());
                            } else {
                                contact = new Contact(ccRecipient.toString());
                            }
                            ccContact.add(contact);
                        }
                    }
                    email.ccAddress = ccContact;

                    // TO recipients are converted with the same rules as CC.
                    List<Contact> toContact = new ArrayList<>();

                    if (toRecipients != null && toRecipients.length > 0) {
                        for (Address toRecipient : toRecipients) {
                            Contact contact;
                            if (toRecipient instanceof InternetAddress) {
                                InternetAddress internetAddress = (InternetAddress) toRecipient;
                                contact = new Contact(internetAddress.getAddress());
                            } else if (toRecipient instanceof NewsAddress) {
                                NewsAddress newsAddress = (NewsAddress) toRecipient;
                                contact = new Contact(newsAddress.getHost());
                            } else {
                                contact = new Contact(toRecipient.toString());
                            }
                            toContact.add(contact);
                        }
                    }
                    email.toAddress = toContact;

                    if (fromAddress instanceof InternetAddress) {
                        InternetAddress internetAddress = (InternetAddress) fromAddress;
                        email.fromAddress = internetAddress.getAddress();
                        email.fromName = internetAddress.getPersonal();
                        // When there is no display name, the address doubles as fromName; the news
                        // and fallback branches always do this.
                        if (TextUtils.isEmpty(email.fromName)) {
                            email.fromName = email.fromAddress;
                        }
                    } else if (fromAddress instanceof NewsAddress) {
                        NewsAddress newsAddress = (NewsAddress) fromAddress;
                        email.fromAddress = newsAddress.getHost();
                        email.fromName = email.fromAddress;
                    } else {
                        email.fromAddress = fromAddress.toString();
                        email.fromName = email.fromAddress;
                    }
                    email.fromNameRemoveAccent = StringUtils.removeAccents(email.fromName);
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            emailModels.add(email);
        }
        return emailModels;
    }

    /**
     * Returns the first text found by a depth-first walk, or null when no part yields text.
     */
    public static String getTextBody(Part p) throws IOException, FolderClosedException, MessageRemovedException, MessagingException {
        if (p.isMimeType("text/*")) {
            String content = "";
            // String content is used as is, and a quoted-printable decoder stream is read byte by
            // byte and decoded; any other content type leaves the empty string.
            if (p.getContent() instanceof String) {
                content = (String) p.getContent();
            } else if (p.getContent() instanceof QPDecoderStream) {
                InputStream input = (InputStream) p.getContent();
                BufferedInputStream bis = new BufferedInputStream(input);
                ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
                int bint = 0;
                while ((bint = bis.read()) != -1) {
                    byteArrayStream.write(bint);
                }
                // The charset comes from the part's Content-Type, and MimeUtility.javaCharset maps
                // the MIME name to a Java name. With no charset, or one Java does not support, the
                // bytes are decoded with the platform default.
                String charset = new ContentType(p.getContentType()).getParameter("charset");
                try {
                    content = charset == null ? byteArrayStream.toString()
                            : byteArrayStream.toString(MimeUtility.javaCharset(charset));
                } catch (UnsupportedEncodingException e) {
                    content = byteArrayStream.toString();
                }
            }
            return content;
        }

        if (p.isMimeType("multipart/alternative")) {
            // prefer html text over plain text
            Multipart mp = (Multipart) p.getContent();
            String text = null;
            // With parts [text/plain, text/html], the plain text is kept and the HTML is returned.
            // With [text/plain] alone, the plain text is returned after the loop. A part of any
            // other type, such as a nested multipart, is returned at once through recursion, even
            // when that gives null. An HTML part that yields null lets the loop go on.
            for (int i = 0; i < mp.getCount(); i++) {
                Part bp = mp.getBodyPart(i);
                if (bp.isMimeType("text/plain")) {
                    if (text == null)
                        text = getTextBody(bp);
                } else if (bp.isMimeType("text/html")) {
                    String s = getTextBody(bp);
                    if (s != null)
                        return s;
                } else {
                    return getTextBody(bp);
                }
            }
            return text;
        } else if (p.isMimeType("multipart/*")) {
            Multipart mp = (Multipart) p.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                String s = getTextBody(mp.getBodyPart(i));
                if (s != null)
                    return s;
            }
        }

        // Non-text, non-multipart parts such as images, and multiparts with no text, give null.
        return null;
    }
}
