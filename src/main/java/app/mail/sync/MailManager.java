/*
 * Keeps one account's JavaMail state: the IMAP and SMTP sessions, the connected store and a cache
 * of open IMAP folders keyed by name. It also holds the operations built on that state.
 * initAccount must succeed first, because it builds both sessions, connects the store and fills
 * the account's folder list through loadFolders. sendEmail and saveDraft then use the store,
 * smtpSession and the openFolders cache, and they fetch attachments that exist only on the server
 * through downloadAttachment. Failed sends and drafts are written to the local Room database, and
 * the record methods queue user actions and deletes there as well.
 */
package app.mail.sync;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.common.ActionWithMailHelper;
import com.cyvara.email.common.RxRetryAfterReSigningIn;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.ActionEmailEnum;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAction;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.entity.EmailDelete;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.entity.EmailProvidersWrapper;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.services.notifynewemail.NewMailNotifier;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import app.ui.support.EmailUtils;
import app.ui.dialog.FileUtils;
import app.ui.support.MessageFormatter;
import app.ui.support.NetworkUtils;
import app.ui.support.StringUtils;
import app.mail.util.EmailDomainUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableRetryWhen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.search.AndTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.SearchTerm;

@SuppressLint("CheckResult")
public class MailManager {

    public static MailManager instance;
    /**
     * The attachment download started last; kept so the download screen can cancel it.
     */
    public AsyncTask downloadFileTask;
    public static AsyncTask sendMailTask;

    /**
     * Rebuilt by each initAccount call and used there to create the store.
     */
    public Session imapSession;
    /**
     * The session of each MimeMessage built by sendEmail and saveDraft. Transport.send takes its
     * SMTP settings and authenticator from it.
     */
    public Session smtpSession;
    /**
     * Replaced by each initAccount call, which closes the previous store first. isConnected,
     * sendEmail and saveDraft read it.
     */
    public Store store;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public IMAPFolder imapFolder;
    /**
     * Opened by the first send that needs it and kept open for later sends. CancelAllOnSubscribe
     * closes it and sets it to null.
     */
    public Folder sentFolder;
    /**
     * Maps a folder full name to an IMAP folder opened READ_WRITE by sendEmail or saveDraft. An
     * entry is reused only while isOpen() is true, so a closed entry is replaced the next time it
     * is used.
     */
    public final HashMap<String, IMAPFolder> openFolders = new HashMap<>();
    public HashMap<String, IMAPMessage> pending = new HashMap<>();
    public Folder folder;

    public MailManager() {
        // the set is created and immediately discarded
        new HashSet<>();
    }

    /**
     * False before the first successful initAccount, and also when a store exists but reports no
     * open connection.
     */
    public final boolean isConnected() {
        if (store != null && store.isConnected()) {
            return true;
        }
        return false;
    }

    public Observable<List<Email>> getEmailsFromServer(String url, final int mailId, final int numMessages, final Account account) {

        MessageFormatter.INSTANCE.log("JavaMailApi getEmailsFromServer", url);
        MessageFormatter.INSTANCE.log("EM_fix", "getEmailsFromServer");
        // Nothing runs until subscription. EmailsFetcher produces the emails, FolderEmailsMapper
        // maps each emission, and ConnectionConsumer runs when the chain is subscribed. The
        // 60-second timeout covers everything upstream. Its TimeoutException, like any other
        // error, goes to RxRetryAfterReSigningIn, whose returned observable decides whether the
        // chain is subscribed again.
        return new ObservableRetryWhen<>(
                new ObservableCreate<List<Email>>(new EmailsFetcher(this, url, mailId, numMessages, account)).flatMap(new com.cyvara.email.data.javamail.FolderEmailsMapper(url, account, 0)).subscribeOn(Schedulers.io()).doOnSubscribe(new ConnectionConsumer(this, 0))
                .timeout(60L, TimeUnit.SECONDS),
                new RxRetryAfterReSigningIn());
    }


    /**
     * Returns at once. The server delete runs on subscription, and its outcome only reaches
     * DiscardResultObserver, so callers cannot wait for it or see a failure.
     */
    public final void deleteOnServer(String apiFolder, String emailId) {
        // retryWhen wraps the scheduling as well, so a retry runs MailOnSubscribe again from the
        // start on the io scheduler. Results are delivered on the main thread.
        new ObservableRetryWhen<>(new ObservableCreate<>(new MailOnSubscribe(this, apiFolder, emailId, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                new RxRetryAfterReSigningIn())
                .subscribe(new DiscardResultObserver());
    }

    public final Account initAccount(Account account) {
        MessageFormatter.INSTANCE.log("JavaMailApi", "initAccount: start");
        EmailProvidersWrapper.Provider provider = account.getProvider();
        String host = "";
        String smtpHost = "";
        int smtpPort = 465;
        int connectionType = 2;
        if (provider != null) {
            host = provider.getImapHostName();
            smtpHost = provider.getSMTPHostName();
            smtpPort = provider.getSMTPPort();
            connectionType = provider.getSMTPConnectionType();
        } else {
            String domain = EmailDomainUtils.getDomain(account.getAccountEmail());
            host = "imap." + domain;
            smtpHost = "smtp." + domain;
        }
        // The IMAP port is fixed at 993 and ssl is passed as true in both branches, so a provider
        // cannot choose plain IMAP here.
        int port = 993;
        return initAccount(account, host, port, true, smtpHost, smtpPort, connectionType == 2);
    }

    /**
     * Same as initAccount(Account), with the servers given instead of taken from the provider table:
     * ssl picks implicit TLS (imaps) or plain IMAP on port, startTls picks STARTTLS or implicit TLS
     * for SMTP on smtpPort. Outlook and Hotmail accounts (types 1 and 2) log in with the OAuth
     * token kept in the password field.
     */
    public final Account initAccount(Account account, String host, int port, boolean ssl, String smtpHost, int smtpPort, boolean startTls) {
        // The handlers are registered on the process-wide default CommandMap, so they apply to
        // every session and not just this account. They let setContent and getContent find a data
        // handler for HTML, XML, plain text, multipart and attached messages. The cast requires
        // the default map to be a MailcapCommandMap.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
        CommandMap.setDefaultCommandMap(mc);

        Properties props = new Properties();

        // getStore below is passed the same protocol name, so the two must agree.
        props.put("mail.store.protocol", ssl ? "imaps" : "imap");

        props.put("mail.imap.host", host);
        props.put("mail.imap.port", String.valueOf(port));
        // 30000 ms, which is 30 seconds, to establish each IMAP, IMAPS or SMTP connection.
        props.put("mail.imap.connectiontimeout", "30000");
        props.put("mail.imaps.connectiontimeout", "30000");
        props.put("mail.smtp.connectiontimeout", "30000");
        // With ssl, the socket is made by the SSL socket factory on the same port. fallback false
        // means there is no retry with a plain socket.
        if (ssl) {
        props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.setProperty("mail.imap.socketFactory.fallback", "false");
        props.setProperty("mail.imap.socketFactory.port", String.valueOf(port));
        }
        // Account types 1 and 2 authenticate with XOAUTH2, so the password passed to connect is
        // used as the access token.
        if (account.getAccountType() == 1 || account.getAccountType() == 2) {
            props.put("mail.imaps.auth.mechanisms", "XOAUTH2");
            props.put("mail.imap.auth.mechanisms", "XOAUTH2");
        }
        // Partial fetch is off, so message bodies and attachments are read from the server in one
        // fetch rather than in pieces. fetchsize sets 2,000,000 bytes as the piece size wherever
        // partial fetching applies.
        props.put("mail.imap.partialfetch", "false");
        props.put("mail.imap.fetchsize", "2000000");
        props.put("mail.imaps.partialfetch", "false");
        props.put("mail.imaps.fetchsize", "2000000");

        // A session of its own for each sign-in, so the settings of an earlier account do not
        // stay in force; the host and port are also passed to connect explicitly.
        imapSession = Session.getInstance(props);


        // The SMTP settings go into a separate Properties object and Session, so the IMAP
        // properties above are not mixed in.
        Properties props1 = new Properties();

        props1.setProperty("mail.transport.protocol", "smtp");
        props1.setProperty("mail.smtp.host", smtpHost);
        props1.put("mail.smtp.auth", "true");
        props1.put("mail.smtp.port", smtpPort + "");
        if (account.getAccountType() == 1 || account.getAccountType() == 2) {
            props1.put("mail.smtp.auth.mechanisms", "XOAUTH2");
        }
        // STARTTLS on the given port, or else implicit TLS through the SSL socket factory.
        // isStartTls records the choice on the account, and sendEmail copies sent mail into the
        // sent folder only when it is 0.
        if (startTls) {
            props1.put("mail.smtp.starttls.enable", "true");

            account.isStartTls = 1;
        } else {
            account.isStartTls = 0;
            props1.put("mail.smtp.socketFactory.port", smtpPort + "");
            props1.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        }
        MessageFormatter.INSTANCE.log("JavaMailApi", "initAccount: 163");

        // AccountAuthenticator answers the SMTP login. The IMAP login does not use it, because
        // connect below receives the email and password directly.
        smtpSession = Session.getInstance(props1, new AccountAuthenticator(account));
        MessageFormatter.INSTANCE.log("JavaMailApi", "initAccount: 171");
        // imapSession, smtpSession and account.isStartTls have already been replaced at this
        // point, so they keep the new values even when connecting fails.
        try {
            // The previous connection and its open folders are closed before a new store is made.
            for (IMAPFolder folder : new ArrayList<>(openFolders.values())) {
                try {
                    if (folder.isOpen()) folder.close(false);
                } catch (Exception ignored) {
                }
            }
            try {
                if (store != null) store.close();
            } catch (Exception ignored) {
            }
            store = imapSession.getStore(ssl ? "imaps" : "imap");
            MessageFormatter.INSTANCE.log("JavaMailApi", "initAccount: 173");
            store.connect(host, port, account.getAccountEmail(), account.getPassword());
            MessageFormatter.INSTANCE.log("JavaMailApi", "initAccount: 175");
            // list("*") returns folders at every level of the hierarchy, and loadFolders rebuilds
            // account.listAnotherFolder from them. A failure there also makes initAccount return
            // null.
            loadFolders(store.getDefaultFolder()
                            .list("*"),
                    account);
            MessageFormatter.INSTANCE.log("JavaMailApi", "initAccount: 180");

        } catch (Exception e) {
            // the error line is assembled but not printed
            Object[] logParts = {"JavaMailApi", "initAccount: error", e.getMessage()};
            StringBuilder sb = new StringBuilder();
            for (Object item : logParts) {
                if (item != null) {
                    sb.append(item.toString());
                    sb.append(" | ");
                }
            }
            e.printStackTrace();
            // Any failure in connecting or listing folders yields null, so callers must treat null
            // as a failed sign-in. In that case the account gets no new signedInTime.
            return null;
        }
        account.signedInTime = System.currentTimeMillis();
        // The folders cached for the old store were closed above. Dropping the references makes
        // sendEmail and saveDraft open fresh folders on this store.
        clearOpenFolders();
        MessageFormatter.INSTANCE.log("JavaMailApi", "initAccount: 184");

        return account;
    }

    /**
     * Sends email over SMTP and, when the current account has isStartTls 0, copies it into the
     * Sent folder. oldEmail, when given, is a stored copy that the sent mail replaces: its date is
     * kept, and afterwards it is deleted locally and on the server. On success the emitter gets
     * TRUE and completes. On failure the email is first saved to the local outbox and then an
     * error is emitted.
     */
    private void sendEmail(Email oldEmail, Email email, ObservableEmitter emitter) throws Exception {

        try {

            // A mail sent from a stored copy keeps the date already held for that copy. A dateLong
            // of 0 or less counts as having no date.
            if (oldEmail != null && oldEmail.dateLong > 0) {
                email.dateLong = oldEmail.dateLong;
                email.date = oldEmail.date;
            } else {
                email.dateLong = System.currentTimeMillis();
                email.date = EmailUtils.formatTimestamp(AppContext.get().getContext(), email.dateLong);
            }

            MimeMessage mailMessage = new MimeMessage(smtpSession);
            // setFrom parses the string as an address, so a malformed one throws and the mail
            // takes the outbox path.
            mailMessage.setFrom(email.accountEmail);

            //Bo sung TO
            if (email.toAddress != null && !email.toAddress.isEmpty()) {

                // Each contact becomes an address with its display name. setPersonal encodes the
                // name and can throw, which leads to the outbox path. CC and BCC below are built
                // the same way, and a null or empty list leaves that header unset.
                ArrayList<InternetAddress> listToInternetAddress = new ArrayList<>();
                for (Contact contact : email.toAddress) {

                    InternetAddress itAddress = new InternetAddress();
                    itAddress.setAddress(contact.email);
                    itAddress.setPersonal(contact.name);
                    listToInternetAddress.add(itAddress);
                }
                mailMessage.setRecipients(Message.RecipientType.TO, listToInternetAddress.toArray(new InternetAddress[listToInternetAddress.size()]));
            }

            //Bo sung CC
            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {

                ArrayList<InternetAddress> listCcInternetAddress = new ArrayList<>();
                for (Contact contact : email.ccAddress) {

                    InternetAddress itAddress = new InternetAddress();
                    itAddress.setAddress(contact.email);
                    itAddress.setPersonal(contact.name);
                    listCcInternetAddress.add(itAddress);
                }

                mailMessage.setRecipients(Message.RecipientType.CC, listCcInternetAddress.toArray(new InternetAddress[listCcInternetAddress.size()]));
            }

            //Bo sung BCC
            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {

                ArrayList<InternetAddress> listBccInternetAddress = new ArrayList<>();
                for (Contact contact : email.bccAddress) {

                    InternetAddress itAddress = new InternetAddress();
                    itAddress.setAddress(contact.email);
                    itAddress.setPersonal(contact.name);
                    listBccInternetAddress.add(itAddress);
                }

                mailMessage.setRecipients(Message.RecipientType.BCC, listBccInternetAddress.toArray(new InternetAddress[listBccInternetAddress.size()]));
            }


            mailMessage.setSubject(email.subject);
            MimeBodyPart mbp2 = new MimeBodyPart();
            // The HTML body is the first part of a multipart/mixed message, in UTF-8, and
            // attachments follow in list order.
            mbp2.setContent(email.body, "text/html; charset=utf-8");

            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(mbp2);

            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {
                // Set as soon as any attachment entry exists, even if none of them ends up
                // attached.
                email.isContainAttachment = true;

                ArrayList<EmailAttachmentFile> listAttachFileNeedDownload = new ArrayList<>();
                for (EmailAttachmentFile emailAttachmentFile : email.attachFiles) {
                    // Attachments with a local path are attached directly. The rest exist only on
                    // the server and are collected so they can be downloaded from the original
                    // message.
                    if (!TextUtils.isEmpty(emailAttachmentFile.getPathDownloaded())) {
                        MimeBodyPart att = new MimeBodyPart();
                        if (TextUtils.isEmpty(emailAttachmentFile.getName())) {
                            att.attachFile(emailAttachmentFile.getPathDownloaded());
                        } else {
                            att.attachFile(emailAttachmentFile.getPathDownloaded());
                            // The stored name replaces the file name taken from the path.
                            att.setFileName(emailAttachmentFile.getName());
                        }
                        multipart.addBodyPart(att);
                    } else {
                        listAttachFileNeedDownload.add(emailAttachmentFile);
                    }
                }

                if (listAttachFileNeedDownload.size() > 0) {
                    IMAPFolder currentFolder;
                    String folderName = email.folderName;
                    // The cached folder is reused only while it is still open. Otherwise it is
                    // opened READ_WRITE and cached under the same name for later calls.
                    if (openFolders.get(folderName) == null || !openFolders.get(folderName).isOpen()) {
                        currentFolder = (IMAPFolder) store.getFolder(folderName);
                        currentFolder.open(Folder.READ_WRITE);
                        openFolders.put(folderName, currentFolder);
                    } else {
                        currentFolder = openFolders.get(folderName);
                    }

                    if (currentFolder.getMessageCount() > 0) {
                        // The original is looked up by its Message-ID header, taken here from
                        // email.emailId. When several messages match, only the first is used; with
                        // no match, those attachments are left out.
                        SearchTerm searchTerm = new AndTerm(new SearchTerm[]{new MessageIDTerm(email.emailId)});
                        Message[] messages = currentFolder.search(searchTerm);
                        Message message = null;
                        if (messages != null && messages.length > 0) {
                            message = messages[0];
                        }

                        if (message != null) {

                            for (EmailAttachmentFile emailAttachmentFile : listAttachFileNeedDownload) {
                                // All downloads run before any file is attached. A download that
                                // finds no matching part leaves the path empty, and the loop below
                                // skips that file.
                                downloadAttachment(message, emailAttachmentFile);
                            }

                            for (EmailAttachmentFile emailAttachmentFile : listAttachFileNeedDownload) {
                                if (!TextUtils.isEmpty(emailAttachmentFile.getPathDownloaded())) {
                                    MimeBodyPart att = new MimeBodyPart();
                                    if (TextUtils.isEmpty(emailAttachmentFile.getName())) {
                                        att.attachFile(emailAttachmentFile.getPathDownloaded());
                                    } else {
                                        att.attachFile(emailAttachmentFile.getPathDownloaded());
                                        att.setFileName(emailAttachmentFile.getName());
                                    }
                                    multipart.addBodyPart(att);
                                }
                            }
                        }
                    }
                }
            }

            // The current account is read here rather than the sender stored in email, and its
            // isStartTls decides whether a Sent copy is made below.
            Account account = AccountManager.INSTANCE.getCurrentAccount();
            mailMessage.setContent(multipart);
            mailMessage.setSentDate(new Date());
            MessageFormatter.INSTANCE.log("JavaMailApi", "sendMail: start sending ");

            // Transport.send opens its own SMTP connection from smtpSession, sends to the TO, CC
            // and BCC recipients and then closes it. A rejected address raises
            // SendFailedException.
            Transport.send(mailMessage);
            MessageFormatter.INSTANCE.log("NGOCHM", "Sent !!!");

            if (account.isStartTls == 0) {

                try {
                // The folder that loadFolders marked as type 2 (\Sent) is opened once, created on
                // the server if missing, and kept for later sends. If no folder has that type,
                // nothing is appended. A failure here is printed and does not count as a send
                // failure.
                if (sentFolder == null || !sentFolder.isOpen()) {
                    for (EmailFolder emailFolder : account.listAnotherFolder) {
                        if (emailFolder.folderType == 2) {
                            sentFolder = store.getFolder(emailFolder.apiName);
                            if (!sentFolder.exists()) {
                                sentFolder.create(Folder.HOLDS_MESSAGES);
                            }
                            sentFolder.open(Folder.READ_WRITE);
                            break;
                        }
                    }
                }
                } catch (MessagingException e) {
                    System.out.println("error opening sent folder " + e.getMessage());
                }

                if (sentFolder != null && sentFolder.isOpen()) {

                    try {
                        // The copy is marked seen so it is not unread in Sent. An append failure
                        // is printed, and the send still counts as a success.
                        mailMessage.setFlag(Flags.Flag.SEEN, true);
                        Message[] messages1 = new Message[1];
                        messages1[0] = mailMessage;
                        sentFolder.appendMessages(messages1);
                    } catch (Exception e) {
                        System.out.println("error processing message " + e.getMessage());
                    }
                }
            }

            // deleteOnServer only schedules the removal, so a server failure never reaches this
            // catch. Only the local delete can, and in that case an error is emitted before TRUE.
            if (oldEmail != null) {
                try {
                    deleteOnServer(oldEmail.folderName, oldEmail.emailServerId);
                    RoomDbHelper.getInstance()
                            .database
                            .emailDao()
                            .deleteEmail(oldEmail.emailId);

                } catch (Exception e) {
                    emitError(emitter, "SendFailedException :" + e);
                }
            }

            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (SendFailedException e) {

            email.fromAddress = AccountManager.INSTANCE.getCurrentAccountEmail();
            email.snippet = Html.fromHtml(email.body).toString();
            email.folderName = "outbox";
            email.type = 1;
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = System.currentTimeMillis() + "";
            }

            RoomDbHelper.getInstance()
                    .database
                    .emailDao()
                    .insertOne(email);

            // The offline notice is shown only when no network is available; other failures are
            // stored without a notice.
            if (!NetworkUtils.isNetworkAvailable()) {
                NewMailNotifier.INSTANCE.showOutboxErrorNotification(AppContext.get().getContext(), AccountManager.INSTANCE.getCurrentAccount(), AppContext.get().getContext().getString(R.string.lbl_app_status_connection_offline));
            }

            // The replaced copy is deleted locally and on the server here too, in the reverse
            // order of the success path.
            if (oldEmail != null) {
                try {
                    RoomDbHelper.getInstance()
                            .database
                            .emailDao()
                            .deleteEmail(oldEmail.emailId);
                    deleteOnServer(oldEmail.folderName, oldEmail.emailServerId);

                } catch (Exception ex) {
                    emitError(emitter, "SendFailedException :" + e);
                }
            }
            // Every failure branch reports with the prefix "SendFailedException :", whatever the
            // exception type.
            emitError(emitter, "SendFailedException :" + e);
        } catch (MessagingException e1) {

            email.fromAddress = AccountManager.INSTANCE.getCurrentAccountEmail();
            email.snippet = Html.fromHtml(email.body).toString();
            email.folderName = "outbox";
            email.type = 1;
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = System.currentTimeMillis() + "";
            }

            RoomDbHelper.getInstance()
                    .database
                    .emailDao()
                    .insertOne(email);

            if (!NetworkUtils.isNetworkAvailable()) {
                NewMailNotifier.INSTANCE.showOutboxErrorNotification(AppContext.get().getContext(), AccountManager.INSTANCE.getCurrentAccount(), AppContext.get().getContext().getString(R.string.lbl_app_status_connection_offline));
            }

            if (oldEmail != null) {
                try {
                    RoomDbHelper.getInstance()
                            .database
                            .emailDao()
                            .deleteEmail(oldEmail.emailId);
                    deleteOnServer(oldEmail.folderName, oldEmail.emailServerId);

                } catch (Exception ex) {
                    emitError(emitter, "SendFailedException :" + e1);
                }
            }

            emitError(emitter, "SendFailedException :" + e1);

        } catch (Exception e1) {

            // Same as the two branches above, except that the offline notice comes before the
            // insert.
            email.fromAddress = AccountManager.INSTANCE.getCurrentAccountEmail();
            email.snippet = Html.fromHtml(email.body).toString();
            email.folderName = "outbox";
            email.type = 1;
            if (TextUtils.isEmpty(email.emailId)) {
                email.emailId = System.currentTimeMillis() + "";
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                NewMailNotifier.INSTANCE.showOutboxErrorNotification(AppContext.get().getContext(), AccountManager.INSTANCE.getCurrentAccount(), AppContext.get().getContext().getString(R.string.lbl_app_status_connection_offline));
            }

            RoomDbHelper.getInstance()
                    .database
                    .emailDao()
                    .insertOne(email);

            if (oldEmail != null) {
                try {
                    RoomDbHelper.getInstance()
                            .database
                            .emailDao()
                            .deleteEmail(oldEmail.emailId);
                    deleteOnServer(oldEmail.folderName, oldEmail.emailServerId);

                } catch (Exception ex) {
                    emitError(emitter, "SendFailedException :" + e1);
                }
            }
            emitError(emitter, "SendFailedException :" + e1);
        }
    }

    /**
     * Writes email as a draft into the IMAP folder named by email.folderName, replacing the server
     * copy whose Message-ID equals emailServerId. The folder is opened before anything else, so a
     * folder that cannot be opened also ends in the failure path. On success, the new Message-ID
     * is stored with syncWithServerState 2 when one is available. Any failure stores
     * syncWithServerState 1 and emits an error.
     */
    private void saveDraft(Email email, ObservableEmitter emitter) throws Exception {
        IMAPFolder currentFolder;

        try {
            if (openFolders.get(email.folderName) == null || !openFolders.get(email.folderName)
                    .isOpen()) {
                currentFolder = (IMAPFolder) store.getFolder(email.folderName);
                currentFolder.open(Folder.READ_WRITE);
                openFolders.put(email.folderName, currentFolder);
            } else {
                currentFolder = openFolders.get(email.folderName);
            }

            // Built like the message in sendEmail, but it is appended to the folder instead of
            // being sent.
            MimeMessage mailMessage = new MimeMessage(smtpSession);
            mailMessage.setFrom(email.accountEmail);

            //Bo sung TO
            if (email.toAddress != null && !email.toAddress.isEmpty()) {

                ArrayList<InternetAddress> listToInternetAddress = new ArrayList<>();
                for (Contact contact : email.toAddress) {

                    InternetAddress itAddress = new InternetAddress();
                    itAddress.setAddress(contact.email);
                    itAddress.setPersonal(contact.name);
                    listToInternetAddress.add(itAddress);
                }

                mailMessage.setRecipients(Message.RecipientType.TO, listToInternetAddress.toArray(new InternetAddress[listToInternetAddress.size()]));
            }

            //Bo sung CC
            if (email.ccAddress != null && !email.ccAddress.isEmpty()) {

                ArrayList<InternetAddress> listCcInternetAddress = new ArrayList<>();
                for (Contact contact : email.ccAddress) {

                    InternetAddress itAddress = new InternetAddress();
                    itAddress.setAddress(contact.email);
                    itAddress.setPersonal(contact.name);
                    listCcInternetAddress.add(itAddress);
                }

                mailMessage.setRecipients(Message.RecipientType.CC, listCcInternetAddress.toArray(new InternetAddress[listCcInternetAddress.size()]));
            }

            //Bo sung BCC
            if (email.bccAddress != null && !email.bccAddress.isEmpty()) {

                ArrayList<InternetAddress> listBccInternetAddress = new ArrayList<>();
                for (Contact contact : email.bccAddress) {

                    InternetAddress itAddress = new InternetAddress();
                    itAddress.setAddress(contact.email);
                    itAddress.setPersonal(contact.name);
                    listBccInternetAddress.add(itAddress);
                }

                mailMessage.setRecipients(Message.RecipientType.BCC, listBccInternetAddress.toArray(new InternetAddress[listBccInternetAddress.size()]));
            }


            mailMessage.setSubject(email.subject);
            MimeBodyPart mbp2 = new MimeBodyPart();
            mbp2.setContent(email.body, "text/html; charset=utf-8");

            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(mbp2);

            if (email.attachFiles != null && !email.attachFiles.isEmpty()) {

                ArrayList<EmailAttachmentFile> listAttachFileNeedDownload = new ArrayList<>();
                for (EmailAttachmentFile emailAttachmentFile : email.attachFiles) {
                    if (!TextUtils.isEmpty(emailAttachmentFile.getPathDownloaded())) {
                        MimeBodyPart att = new MimeBodyPart();
                        if (TextUtils.isEmpty(emailAttachmentFile.getName())) {
                            att.attachFile(emailAttachmentFile.getPathDownloaded());
                        } else {
                            att.attachFile(emailAttachmentFile.getPathDownloaded());
                            att.setFileName(emailAttachmentFile.getName());
                        }
                        multipart.addBodyPart(att);
                    } else {
                        listAttachFileNeedDownload.add(emailAttachmentFile);
                    }
                }

                if (listAttachFileNeedDownload.size() > 0) {
                    IMAPFolder currentFolder1;
                    String folderName = email.folderName;
                    // This is the same name as the folder opened at the start, so the lookup
                    // normally returns that cached folder.
                    if (openFolders.get(folderName) == null || !openFolders.get(folderName)
                            .isOpen()) {
                        currentFolder1 = (IMAPFolder) store.getFolder(folderName);
                        currentFolder1.open(Folder.READ_WRITE);
                        openFolders.put(folderName, currentFolder1);
                    } else {
                        currentFolder1 = openFolders.get(folderName);
                    }

                    if (currentFolder1.getMessageCount() > 0) {
                        // Unlike sendEmail, this lookup of the original uses emailServerId.
                        SearchTerm searchTerm = new AndTerm(new SearchTerm[]{new MessageIDTerm(email.emailServerId)});
                        Message[] messages = currentFolder1.search(searchTerm);
                        Message message = null;
                        if (messages != null && messages.length > 0) {
                            message = messages[0];
                        }

                        if (message != null) {

                            for (EmailAttachmentFile emailAttachmentFile : listAttachFileNeedDownload) {
                                downloadAttachment(message, emailAttachmentFile);
                            }

                            for (EmailAttachmentFile emailAttachmentFile : listAttachFileNeedDownload) {
                                if (!TextUtils.isEmpty(emailAttachmentFile.getPathDownloaded())) {
                                    MimeBodyPart att = new MimeBodyPart();
                                    if (TextUtils.isEmpty(emailAttachmentFile.getName())) {
                                        att.attachFile(emailAttachmentFile.getPathDownloaded());
                                    } else {
                                        att.attachFile(emailAttachmentFile.getPathDownloaded());
                                        att.setFileName(emailAttachmentFile.getName());
                                    }
                                    multipart.addBodyPart(att);
                                }
                            }
                        }
                    }
                }
            }

            mailMessage.setContent(multipart);
            mailMessage.setSentDate(new Date());
            // DRAFT and SEEN mark the stored copy as a draft that has been read.
            mailMessage.setFlag(Flags.Flag.DRAFT, true);
            mailMessage.setFlag(Flags.Flag.SEEN, true);


            //Add email to folder
            Message[] messages = new Message[1];
            messages[0] = mailMessage;

            // The previous server copy is flagged deleted and expunged by itself, leaving other
            // deleted messages in the folder untouched. It is removed before the new copy is
            // appended, so a failed append leaves no copy on the server.
            Message[] foundMessgages = currentFolder.search(new MessageIDTerm(email.emailServerId));
            if (foundMessgages != null && foundMessgages.length > 0) {

                foundMessgages[0].setFlag(Flags.Flag.DELETED, true);
                currentFolder.expunge(new Message[]{foundMessgages[0]});
            }


            currentFolder.appendMessages(messages);

            // The Message-ID is read after the append. When present, it becomes emailServerId so
            // that the next save finds and replaces this copy, and state 2 is stored. Without one,
            // the row is not updated here.
            if (!StringUtils.isEmptyOrNull(mailMessage.getMessageID())) {

                email.emailServerId = mailMessage.getMessageID();
                email.syncWithServerState = 2;
                RoomDbHelper.getInstance()
                        .database
                        .emailDao()
                        .updateEmail(email);
            }

            emitter.onNext(Boolean.TRUE);
            emitter.onComplete();
        } catch (SendFailedException e) {
            // The three failure branches are identical apart from the exception type each one
            // catches.
            email.syncWithServerState = 1;
            RoomDbHelper.getInstance()
                    .database
                    .emailDao()
                    .updateEmail(email);

            emitError(emitter, "Save draft error :" + e);
        } catch (MessagingException e1) {
            email.syncWithServerState = 1;
            RoomDbHelper.getInstance()
                    .database
                    .emailDao()
                    .updateEmail(email);

            emitError(emitter, "Save draft error :" + e1);

        } catch (Exception e1) {
            email.syncWithServerState = 1;
            RoomDbHelper.getInstance()
                    .database
                    .emailDao()
                    .updateEmail(email);

            emitError(emitter, "Save draft error :" + e1);
        }
    }

    /**
     * Saves each top-level part of message whose disposition is attachment and whose decoded file
     * name equals the file's name, ignoring case. The part goes into the attachment cache
     * directory, and the saved path is then recorded on the file. Nested multiparts are not
     * searched, and a non-multipart message saves nothing. message must be an IMAPMessage with
     * MimeBodyPart parts. Read and write errors propagate and leave the path unchanged.
     */
    public final void downloadAttachment(Message message, EmailAttachmentFile emailAttachmentFile) throws MessagingException, IOException {

        IMAPMessage msg = (IMAPMessage) message;
        if (msg.getContentType()
                .contains("multipart")) {
            Multipart multiPart = (Multipart) msg.getContent();
            int numberOfParts = multiPart.getCount();
            for (int partCount = 0; partCount < numberOfParts; partCount++) {
                MimeBodyPart part = (MimeBodyPart) multiPart.getBodyPart(partCount);
                if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) && EmailUtils.decodeMimeWords(part.getFileName())
                        .equalsIgnoreCase(emailAttachmentFile.getName())
                ) {
                    MessageFormatter.INSTANCE.log("NGOCHM", " All Start getInputStream file");
                    InputStream is = part.getInputStream();
                    try {
                    MessageFormatter.INSTANCE.log("NGOCHM", "All InputStream file size : " + is.available());

                    File fileAttachCache = new File(FileUtils.getAttachmentCacheDir());
                    if (!fileAttachCache.exists()) {
                        fileAttachCache.mkdirs();
                    }
                    // The file name comes from getAttachmentFileName, so a second matching part
                    // overwrites the same file.
                    File f = new File(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(emailAttachmentFile)));
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                    // The buffer is sized from available(), or 8192 bytes when that reports 0.
                    // Reading continues in chunks of that size until read returns -1.
                    byte[] buf = new byte[is.available() > 0 ? is.available() : 8192];
                    int bytesRead;
                    long total = 0;
                    while ((bytesRead = is.read(buf)) != -1) {
                        total += bytesRead;
                        // the progress line is assembled but not printed
                        Object[] progressParts = {"NGOCHM", "All Downloaded file total : " + total};
                        StringBuilder progress = new StringBuilder();
                        for (Object item : progressParts) {
                            if (item != null) {
                                progress.append(item.toString());
                                progress.append(" | ");
                            }
                        }

                        fos.write(buf, 0, bytesRead);
                    }
                    // Output is closed before input, and both are closed even when a read or write
                    // fails.
                    fos.flush();
                    } finally {
                        fos.close();
                    }
                    } finally {
                        is.close();
                    }
                    emailAttachmentFile.setPathDownloaded(FileUtils.joinPath(FileUtils.getAttachmentCacheDir(), FileUtils.getAttachmentFileName(emailAttachmentFile)));
                    // the success line is assembled but not printed
                    Object[] doneParts = {"NGOCHM", "All Download file success"};
                    StringBuilder done = new StringBuilder();
                    for (Object item : doneParts) {
                        if (item != null) {
                            done.append(item.toString());
                            done.append(" | ");
                        }
                    }

                }
            }
        }
    }

    /**
     * Rebuilds account.listAnotherFolder from the server folders and records the full names of the
     * special folders on the account; an empty array leaves the list and names untouched. Each
     * folder starts as type 7 and is retyped by its special-use attribute. It is added unless its
     * full name is exactly Outbox or [Gmail]. Finally, a local outbox entry of type 6 is appended
     * and the list is sorted.
     */
    public final void loadFolders(Folder[] remoteFolders, Account account) throws MessagingException {
        if (remoteFolders.length > 0) {
            account.listAnotherFolder = new ArrayList<>();
            int size = remoteFolders.length;

            for (int index = 0; index < size; index++) {
                IMAPFolder remoteFolder = (IMAPFolder) remoteFolders[index];
                EmailFolder folder = new EmailFolder();
                folder.displayName = remoteFolder.getName();

                // The display name adds the topmost named ancestor. A/B gives "A / B"; A/B/C
                // counts depth 2 and gives "A / C"; A/B/C/D counts depth 3 and gives "A / ... /
                // D". The walk stops at the unnamed root folder.
                if (remoteFolder.getParent() != null && !TextUtils.isEmpty(remoteFolder.getParent()
                                .getName())) {
                    IMAPFolder parentFolder = (IMAPFolder) remoteFolder.getParent();
                    int deepFolder = 1;
                    while (parentFolder.getParent() != null && !TextUtils.isEmpty(parentFolder.getParent()
                                    .getName())) {
                        parentFolder = (IMAPFolder) parentFolder.getParent();
                        deepFolder++;
                    }
                    if (deepFolder > 2) {
                        folder.displayName = new StringBuilder(parentFolder.getName()).append(" / ... / ")
                                .append(folder.displayName)
                                .toString();
                    } else {
                        folder.displayName = new StringBuilder(parentFolder.getName()).append(
                                        " / ")
                                .append(folder.displayName)
                                .toString();
                    }
                }

                // Top-level folders get the root folder's name here, and getParent must not return
                // null.
                folder.parentName = remoteFolder.getParent()
                        .getName();
                folder.attrs = remoteFolder.getAttributes();
                folder.urlName = remoteFolder.getURLName();
                folder.folderType = 7;
                folder.apiName = remoteFolder.getFullName();

                int inboxFound = 0;
                // Attributes are matched with contains, and a later matching attribute overrides
                // an earlier one. \Spam or \Junk gives type 4, \Sent 2, \Drafts 3, \Trash 5 and
                // \Inbox 1. Each match also replaces the display name with a localized label.
                for (int i = 0; i < remoteFolder.getAttributes().length; i++) {

                    String att = remoteFolder.getAttributes()[i];
                    if (att.contains("\\Spam") || att.contains("\\Junk")) {
                        folder.folderType = 4;
                        account.setFolderNameSpam(remoteFolder.getFullName());
                        folder.displayName = AppContext.get().getContext().getString(R.string.lbl_folder_spam);
                    } else if (att.contains("\\Sent")) {
                        folder.folderType = 2;
                        account.setFolderNameSent(remoteFolder.getFullName());
                        folder.displayName = AppContext.get().getContext().getString(R.string.lbl_folder_sent);
                    } else if (att.contains("\\Drafts")) {
                        folder.folderType = 3;
                        account.setFolderNameDraft(remoteFolder.getFullName());
                        folder.displayName = AppContext.get().getContext().getString(R.string.lbl_folder_drafts);
                    } else if (att.contains("\\Trash")) {
                        folder.folderType = 5;
                        account.setFolderNameTrash(remoteFolder.getFullName());
                        folder.displayName = AppContext.get().getContext().getString(R.string.lbl_folder_trash);
                    } else if (att.contains("\\Inbox")) {
                        folder.folderType = 1;
                        // the log line is assembled but not printed
                        Object[] logParts = {"JavaMailApi", "setAccountFolderName Inbox: ", remoteFolder.getFullName()};
                        if (logParts.length != 0) {
                            StringBuilder sb = new StringBuilder();
                            for (Object item : logParts) {
                                if (item != null) {
                                    sb.append(item.toString());
                                    sb.append(" | ");
                                }
                            }
                        }
                        // The inbox name is stored upper-cased, and apiName is upper-cased to
                        // match; IMAP treats INBOX as case-insensitive.
                        account.setFolderNameInbox(remoteFolder.getFullName()
                                .toUpperCase());
                        folder.displayName = AppContext.get().getContext().getString(R.string.lbl_folder_inbox);
                        inboxFound = 1;
                        folder.apiName = folder.apiName.toUpperCase();
                    }
                }
                // For servers that send no \Inbox attribute, a top-level folder named INBOX in any
                // letter case becomes the inbox.
                if (folder.displayName
                        .equalsIgnoreCase("INBOX") && inboxFound == 0 && (remoteFolder.getParent() == null || TextUtils.isEmpty(remoteFolder.getParent()
                                .getName()))) {
                    folder.folderType = 1;
                    // the log line is assembled but not printed
                    Object[] logParts = {"JavaMailApi", "setAccountFolderName Inbox 2: ", remoteFolder.getFullName()};
                    if (logParts.length != 0) {
                        StringBuilder sb = new StringBuilder();
                        for (Object item : logParts) {
                            if (item != null) {
                                sb.append(item.toString());
                                sb.append(" | ");
                            }
                        }
                    }
                    account.setFolderNameInbox(remoteFolder.getFullName()
                            .toUpperCase());
                    folder.displayName = AppContext.get().getContext().getString(R.string.lbl_folder_inbox);
                    folder.apiName = folder.apiName.toUpperCase();
                }

                // The comparison with Outbox and [Gmail] is case-sensitive, and a null apiName is
                // kept.
                if (folder.apiName == null || (!folder.apiName
                        .equals("Outbox") && !folder.apiName
                        .equals("[Gmail]"))) {
                    account.listAnotherFolder
                            .add(folder);
                }
            }

            // A local-only entry. Its apiName "outbox" is the folderName that sendEmail gives to
            // mail that failed to send.
            EmailFolder outbox = new EmailFolder();
            outbox.displayName = AppContext.get().getContext().getString(R.string.outbox);
            outbox.folderType = 6;
            outbox.apiName = "outbox";
            account.listAnotherFolder
                    .add(outbox);

            Collections.sort(account.listAnotherFolder, com.cyvara.email.data.javamail.SortComparator.FOLDER_ORDER);
        }
    }

    /**
     * Reports message to emitter as a plain Throwable. A null or disposed emitter is skipped, and
     * tryOnError does not pass the error to RxJava's global handler when the stream has already
     * ended. Failures while emitting are printed.
     */
    public final void emitError(ObservableEmitter emitter, String message) {
        try {
            if (emitter != null && !emitter.isDisposed()) {
                Throwable t = new Throwable(message);
                emitter.tryOnError(t);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // the log line is assembled but not printed
        Object[] logParts = {message};
        if (logParts.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (Object item : logParts) {
                if (item != null) {
                    sb.append(item.toString());
                    sb.append(" | ");
                }
            }
        }
    }

    /**
     * Stores one pending action in Room with the current time. MOVE keeps the two folder arguments
     * as source and target. Any other action keeps the first folder argument with the given read
     * and flagged state and ignores the second.
     */
    public final void recordAction(ActionEmailEnum action, String emailId, String accountEmail, boolean isRead,
                              boolean isFlagged, String fromFolderOrImapFolder, String toFolderOrServerFolder) {

        EmailAction emailAction = new EmailAction();
        emailAction.action = action.getAction();
        emailAction.emailId = emailId;
        emailAction.accountEmail = accountEmail;
        emailAction.createTime = System.currentTimeMillis();
        if (action.equals(ActionEmailEnum.MOVE)) {
            emailAction.fromFolder = fromFolderOrImapFolder;
            emailAction.toFolder = toFolderOrServerFolder;
        } else {
            emailAction.fromFolder = fromFolderOrImapFolder;
            emailAction.isRead = isRead;
            emailAction.isFlagged = isFlagged;
        }
        RoomDbHelper.getInstance()
                .database
                .emailActionDao()
                .insertOne(emailAction);
    }

    /**
     * emailList must not be empty, because the first email's folder is read before the loop. That
     * folder becomes the source folder of every non-MOVE action, which also takes each email's own
     * read and flagged state. All rows go to Room in one insertAll call.
     */
    public final void recordActions(ActionEmailEnum action, List<Email> emailList, String accountEmail,
                               String fromFolderOrImapFolder, String toFolderOrServerFolder) {

        String currentServerFolder = emailList.get(0)
                .folderName;

        ArrayList<EmailAction> actionEmailList = new ArrayList<>();
        for (Email email : emailList) {
            EmailAction emailAction = new EmailAction();
            emailAction.action = action.getAction();
            emailAction.emailId = email.emailId;
            emailAction.accountEmail = accountEmail;
            emailAction.createTime = System.currentTimeMillis();
            if (action.equals(ActionEmailEnum.MOVE)) {
                emailAction.fromFolder = fromFolderOrImapFolder;
                emailAction.toFolder = toFolderOrServerFolder;
            } else {
                emailAction.fromFolder = currentServerFolder;
                emailAction.isRead = !email.isUnRead;
                emailAction.isFlagged = email.isFlagged;
            }

            actionEmailList.add(emailAction);
        }

        RoomDbHelper.getInstance()
                .database
                .emailActionDao()
                .insertAll(actionEmailList);
    }

    /**
     * Queues one server delete for emailId in currentServerFolder. The account email comes from
     * the current account, which must exist.
     */
    public final void recordDelete(String currentServerFolder, String emailId) {
        EmailDelete emailDelete = new EmailDelete();
        emailDelete.emailId = emailId;
        emailDelete.accountEmail = AccountManager.INSTANCE.getCurrentAccount()
                .getAccountEmail();
        emailDelete.deleteTime = System.currentTimeMillis();
        emailDelete.apiFolder = currentServerFolder;

        RoomDbHelper.getInstance()
                .database
                .emailDeleteDao()
                .insertOne(emailDelete);
    }

    /**
     * Same as recordDelete for each email, but using each email's own account and folder, with all
     * rows written in one insertAll call.
     */
    public final void recordDeletes(List<Email> emailList) {
        ArrayList<EmailDelete> emailDeleteList = new ArrayList<>();
        for (Email email : emailList) {

            EmailDelete emailDelete = new EmailDelete();
            emailDelete.emailId = email.emailId;
            emailDelete.accountEmail = email.accountEmail;
            emailDelete.deleteTime = System.currentTimeMillis();
            emailDelete.apiFolder = email.folderName;

            emailDeleteList.add(emailDelete);
        }
        RoomDbHelper.getInstance()
                .database
                .emailDeleteDao()
                .insertAll(emailDeleteList);
    }

    /**
     * Drops the cached references without closing the folders.
     */
    public final void clearOpenFolders() {
        if (openFolders != null) {
            openFolders.clear();
        }
    }

    /**
     * Nothing happens until subscription. When ActionWithMailHelper reports a mail action in
     * progress, the work waits 5000 ms (5 s); otherwise it waits 0 ms. FolderLoadFunction then
     * maps the timer tick to the observable that does the work. The 30-second timeout starts at
     * subscription, so it also counts that wait. startTime is taken at call time and passed to
     * FolderLoadFunction.
     */
    public final Observable<Long> cancelAllProcessed() {
        final long startTime = System.currentTimeMillis();
        int time = 0;
        if (ActionWithMailHelper.isActionWithMailProcessing()) {
            time = 5000;
        }

        // the log line is assembled but not printed
        Object[] logParts = {"JavaMailApi cancelAllProcessedObservable start with delayed = ", time};
        StringBuilder sb = new StringBuilder();
        for (Object item : logParts) {
            if (item != null) {
                sb.append(item.toString());
                sb.append(" | ");
            }
        }
        return Observable.timer(time, TimeUnit.MILLISECONDS)
                .flatMap(new FolderLoadFunction(this, startTime))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(30L, TimeUnit.SECONDS);
    }

    /**
     * Lets callbacks that cannot declare checked exceptions call sendEmail. sendEmail catches
     * Exception itself, so what escapes here is an Error or a failure inside one of its catch
     * branches, rethrown unchanged.
     */
    public static void sendEmailUnchecked(MailManager manager, Email oldEmail, Email email, ObservableEmitter emitter) {
        try {
            manager.sendEmail(oldEmail, email, emitter);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same as sendEmailUnchecked, for saveDraft.
     */
    public static void saveDraftUnchecked(MailManager manager, Email email, ObservableEmitter emitter) {
        try {
            manager.saveDraft(email, emitter);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original throwable is thrown unchanged. The RuntimeException return type only lets
        // callers write throw sneakyThrow(t); the method never returns.
        throw (T) thrown;
    }
}
