/*
 * Turns fetched IMAP messages into Email entities and extracts readable text from MIME parts.
 * convertMessages maps each message in order, reading flags, a multipart-based attachment flag,
 * dates, top-level attachment parts, subject, sender and To/Cc addresses. getTextFromPart walks a
 * part tree recursively and returns the first text it finds, using partCharset to decode
 * quoted-printable streams.
 */
package app.mail.sync;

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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.NewsAddress;

import app.ui.support.EmailUtils;
import app.ui.support.StringUtils;

public final class MailConverter {

    /**
     * The returned list has one entry per input message, in input order. An entry is null when the
     * message is null or the Email cannot be created, and a partly filled Email when a later step
     * throws, because those exceptions are printed and swallowed.
     */
    public static List<Email> convertMessages(List<Message> messages,
                                              String folderName, Account account, int emailType) {

        List<Email> emails = new ArrayList<>();
        for (Message msg : messages) {
            IMAPMessage m = (IMAPMessage) msg;
            Email email = null;
            // This runs outside the try, so a null account makes the whole call throw instead of
            // yielding null entries.
            String accountEmail = account.getAccountEmail();
            if (m != null) {
                // Set PEEK mode, so that a call to getContent()
                // does NOT set SEEN flag on message.
                m.setPeek(true);
                try {
                    email = new Email(m.getMessageID());

                    // Messages without a Message-ID get an id built from the folder name and the
                    // message UID, so each such message keeps its own emailId.
                    if (TextUtils.isEmpty(email.emailId)) {
                        email.emailId = folderName + "_" + ((IMAPFolder) m.getFolder()).getUID(m);
                    }
                    // The server id always equals the final emailId, including the folder-and-UID
                    // fallback.
                    email.emailServerId = email.emailId;

                    // Unread means the SEEN flag is absent; FLAGGED maps straight to isFlagged.
                    email.isUnRead = !msg.getFlags().contains(Flags.Flag.SEEN);
                    email.isFlagged = m.getFlags().contains(Flags.Flag.FLAGGED);
                    boolean hasAttachment;
                    try {
                        // An attachment is assumed only for multipart/mixed content with more than
                        // one part; a failure while reading the content counts as no attachment.
                        if (m.isMimeType("multipart/mixed") &&
                                ((Multipart) m.getContent()).getCount() > 1) {
                            hasAttachment = true;
                        } else {
                            hasAttachment = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hasAttachment = false;
                    }
                    email.isContainAttachment = hasAttachment;
                    email.folderName = folderName;
                    email.accountEmail = accountEmail;
                    email.type = emailType;
                    // Fall back to the received date when no sent date is set
                    Date date = m.getSentDate();
                    if (date == null) {
                        date = m.getReceivedDate();
                    }
                    // When both dates are null this throws, and the outer catch leaves the Email
                    // without date, attachment, subject or address fields.
                    email.dateLong = date.getTime();
                    email.date = EmailUtils.formatTimestamp(AppContext.get().getContext(), email.dateLong);
                    email.syncWithServerState = 2;

                    String contentType = m.getContentType();
                    ArrayList<EmailAttachmentFile> fileList = new ArrayList<>();
                    // Only direct child parts are examined, and only those whose disposition is
                    // "attachment" in any letter case; inline parts and nested multiparts are
                    // skipped.
                    if (contentType.contains("multipart")) {
                        Multipart multiPart = (Multipart) m.getContent();
                        int numberOfParts = multiPart.getCount();
                        for (int partCount = 0; partCount < numberOfParts; partCount++) {
                            // Each body part is cast to MimeBodyPart; a part of another class
                            // throws, which ends conversion of this message through the outer
                            // catch.
                            MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                            if ("attachment".equalsIgnoreCase(part.getDisposition())) {
                                EmailAttachmentFile emailAttachmentFile = new EmailAttachmentFile();
                                emailAttachmentFile.name = EmailUtils.decodeMimeWords(part.getFileName());
                                // The reported size is scaled down: a part size of 10000 bytes is
                                // stored as 7250.
                                emailAttachmentFile.size = (long) (part.getSize() * 0.725f);
                                // The id uses the raw file name, while the stored name is decoded
                                // from MIME encoded words.
                                emailAttachmentFile.id = m.getMessageID() + "_" + part.getFileName();
                                fileList.add(emailAttachmentFile);
                            }
                        }
                    }
                    if (fileList.size() > 0)
                        email.attachFiles = fileList;

                    // Snippet and body are left empty here; body text is not read during
                    // conversion.
                    email.snippet = "";
                    email.subject = m.getSubject();
                    email.subjectRemoveAccent = StringUtils.removeAccents(email.subject);
                    email.body = "";

                    // A message without From addresses throws here, leaving its sender and
                    // recipient fields unset.
                    Address from = m.getFrom()[0];
                    Address[] cc = m.getRecipients(Message.RecipientType.CC);
                    Address[] to = m.getRecipients(Message.RecipientType.TO);

                    ArrayList<Contact> addresses = new ArrayList<>();
                    if (cc != null && cc.length > 0) {
                        for (Address address : cc) {
                            Contact emailAddress;
                            // An InternetAddress contributes only its bare address, not its
                            // personal name; a NewsAddress contributes its host; anything else
                            // contributes its toString.
                            if (address instanceof InternetAddress) {
                                emailAddress = new Contact(((InternetAddress) address).getAddress());
                            } else if (address instanceof NewsAddress) {
                                emailAddress = new Contact(((NewsAddress) address).getHost());
                            } else {
                                emailAddress = new Contact(address.toString());
                            }
                            addresses.add(emailAddress);
                        }
                    }
                    // A message with no Cc header ends up with an empty list rather than null.
                    email.ccAddress = addresses;

                    addresses = new ArrayList<>();
                    if (to != null && to.length > 0) {
                        for (Address address : to) {
                            Contact emailAddress;
                            if (address instanceof InternetAddress) {
                                emailAddress = new Contact(((InternetAddress) address).getAddress());
                            } else if (address instanceof NewsAddress) {
                                emailAddress = new Contact(((NewsAddress) address).getHost());
                            } else {
                                emailAddress = new Contact(address.toString());
                            }
                            addresses.add(emailAddress);
                        }
                    }
                    email.toAddress = addresses;
                    if (from instanceof InternetAddress) {
                        email.fromAddress = ((InternetAddress) from).getAddress();
                        email.fromName = ((InternetAddress) from).getPersonal();
                        // A missing or empty display name falls back to the address, so fromName
                        // matches fromAddress when no personal name is given.
                        if (TextUtils.isEmpty(email.fromName)) {
                            email.fromName = email.fromAddress;
                        }
                    } else if (from instanceof NewsAddress) {
                        email.fromName = ((NewsAddress) from).getHost();
                        email.fromAddress = email.fromName;
                    } else {
                        email.fromName = from.toString();
                        email.fromAddress = email.fromName;
                    }
                    email.fromNameRemoveAccent = StringUtils.removeAccents(email.fromName);
                } catch (MessagingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emails.add(email);
        }
        return emails;
    }

    /**
     * Returns the Java name for the part's declared charset, or null when there is no charset
     * parameter or the content type cannot be parsed.
     */
    private static String partCharset(Part p) {
        try {
            String cs = new ContentType(p.getContentType()).getParameter("charset");
            return cs == null ? null : MimeUtility.javaCharset(cs);
        } catch (MessagingException e) {
            return null;
        }
    }

    public static String getTextFromPart(Part p) throws MessagingException, IOException {
        if (p.isMimeType("text/*")) {
            String s;
            // String content is returned as is, a quoted-printable stream is drained byte by byte
            // and decoded, and any other content object yields an empty string.
            if (p.getContent() instanceof String) {
                s = (String) p.getContent();
            } else if (p.getContent() instanceof QPDecoderStream) {
                BufferedInputStream bis = new BufferedInputStream((QPDecoderStream) p.getContent());
                int data;
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                while ((data = bis.read()) != -1) {
                    buf.write((byte) data);
                }
                // Decoded bytes are turned into text with the part's charset, or the platform
                // default charset when none is declared or it is not supported.
                String charset = partCharset(p);
                try {
                    s = charset != null ? buf.toString(charset) : buf.toString();
                } catch (UnsupportedEncodingException e) {
                    s = buf.toString();
                }
            } else {
                s = "";
            }

            return s;
        } else {
            // In a multipart/alternative the first text/html part wins at once, the first
            // text/plain part is kept only as a fallback, and any other part type returns its own
            // result immediately. For example, [text/plain, text/html] gives the HTML text, and
            // [text/plain] alone gives the plain text.
            if (p.isMimeType("multipart/alternative")) {
                // prefer html text over plain text
                Multipart mp = (Multipart) p.getContent();
                String text = null;
                for (int i = 0; i < mp.getCount(); i++) {
                    Part bodyPart = mp.getBodyPart(i);
                    if (bodyPart.isMimeType("text/plain")) {
                        if (text == null)
                            text = getTextFromPart(bodyPart);
                    } else if (bodyPart.isMimeType("text/html")) {
                        String text2 = getTextFromPart(bodyPart);
                        if (text2 != null)
                            return text2;
                    } else {
                        return getTextFromPart(bodyPart);
                    }
                }
                return text;
            } else if (p.isMimeType("multipart/*")) {
                // Other multipart types return the first non-null text found depth-first across
                // their parts.
                Multipart mp = (Multipart) p.getContent();
                for (int i = 0; i < mp.getCount(); i++) {
                    String s = getTextFromPart(mp.getBodyPart(i));
                    if (s != null)
                        return s;
                }
            }
        }
        // Parts that are neither text nor multipart, and other multiparts with no text inside,
        // give null.
        return null;
    }
}
