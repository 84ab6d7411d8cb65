/*
 * Runs the app's mail layer against an embedded GreenMail that serves IMAPS, SMTPS and plain IMAP
 * on free loopback ports, then checks the server's own mailboxes and received messages directly.
 * Before each test, setUp rebuilds the app's data singletons, moves main-thread Rx work onto the
 * test thread, makes the default SSL context trust only GreenMail's certificate, starts the
 * servers with one user and four extra folders, and builds a new JavaMailApi. Most tests sign in
 * first through the signIn helper, which also makes the account current. Results that arrive later
 * are polled with waitFor; the rest are taken with blockingFirst.
 */
package app.mail;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvara.email.AppProcess;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.javamail.EmailServerTask;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Flags;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.mail.callback.ApiCallback;
import app.mail.sync.AttachmentDownloadTask2;
import app.mail.sync.EmailSearcher;
import app.mail.sync.FlaggedEmailsFetcher;
import app.mail.sync.JavaMailApi;
import app.mail.sync.LatestEmailsFetcher;
import app.mail.sync.MailManager;
import app.mail.sync.MailSync;
import app.ui.dialog.FileUtils;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Each mail operation once against an embedded GreenMail (IMAPS, SMTPS, plain IMAP), through
 * JavaMailApi as the app calls it, plus wrong password, server down and an empty folder. The JVM
 * trusts GreenMail's self-signed certificate through a trust store made from it; nothing trusts
 * every certificate. Conscrypt is off: GreenMail's SSL server socket enables anonymous cipher
 * suites that Conscrypt rejects, and the JDK's own TLS serves both ends here.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class JavaMailApiGreenMailTest {

    private static final String EMAIL = "user@example.test"; // the sign-in form wants a dot in the domain
    /**
     * The password GreenMail's user is created with in setUp; wrongPasswordFails signs in with a
     * different one.
     */
    private static final String PASSWORD = "secret";
    // free ports on 127.0.0.1, so a standalone GreenMail on the usual test ports does not clash
    private static final ServerSetup[] SERVERS = ServerSetup.dynamicPort(new ServerSetup[]{
            new ServerSetup(3993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS),
            new ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS),
            new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP)});

    /**
     * Holds the default SSL context from before setUp replaced it, so tearDown can put it back for
     * later tests in the same JVM.
     */
    private SSLContext previousSslContext;
    private GreenMail greenMail;
    /**
     * Ports of the three servers as strings, the form api.signIn takes them in. They are read from
     * the started servers, because SERVERS asks for free ports rather than fixed ones.
     */
    private String imaps, smtps, imap;
    private GreenMailUser user;
    /**
     * A new object for each test, because setUp clears the shared instance before calling
     * getInstance.
     */
    private JavaMailApi api;

    @Before
    public void setUp() throws Exception {
        // a new app process: the data singletons are built again on first use, as in DataTestSetup
        AppProcess.restart();
        // results that the app observes on the main thread arrive on the test thread here
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // GreenMail's server certificate, as the only entry of the trust store of the default SSL
        // context while this test runs (the JDK's TLS, as Conscrypt is off)
        KeyStore serverKeys = KeyStore.getInstance("PKCS12");
        // GreenMail's own key store is read as a resource from its class loader; the certificate
        // of its first alias is the one trusted below.
        try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
            serverKeys.load(in, "changeit".toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty key store, which has to happen before any
        // entry can be set.
        trust.load(null, null);
        trust.setCertificateEntry("greenmail", serverKeys.getCertificate(serverKeys.aliases().nextElement()));
        // Trust managers built from this store accept only chains that end in the single GreenMail
        // certificate.
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        // Null key managers mean the client presents no certificate, and a null SecureRandom
        // selects the default source.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        // Saved before the swap so tearDown can restore it.
        previousSslContext = SSLContext.getDefault();
        SSLContext.setDefault(context);

        greenMail = new GreenMail(SERVERS);
        greenMail.start();
        imaps = String.valueOf(greenMail.getImaps().getPort());
        smtps = String.valueOf(greenMail.getSmtps().getPort());
        imap = String.valueOf(greenMail.getImap().getPort());
        // Login name and address are both EMAIL, so signing in uses the full address as the user
        // name.
        user = greenMail.setUser(EMAIL, EMAIL, PASSWORD);
        // GreenMail gives each user an INBOX; these are the other folders that the tests move,
        // save or delete into.
        for (String folder : new String[]{"Drafts", "Trash", "Archive", "Spam"}) {
            greenMail.getManagers().getImapHostManager().createMailbox(user, folder);
        }
        // With the field cleared, getInstance builds a new API object instead of returning the one
        // an earlier test used.
        JavaMailApi.instance = null;
        api = JavaMailApi.getInstance();
    }

    /**
     * Undoes setUp's process-wide changes, the Rx main-thread hook and the default SSL context,
     * and stops GreenMail so its ports are freed.
     */
    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        greenMail.stop();
        SSLContext.setDefault(previousSslContext);
    }

    /**
     * Signs in over the IMAPS and SMTPS ports and blocks for the first account emitted.
     * blockingFirst rethrows a sign-in error as a RuntimeException, which fails the calling test.
     */
    private Account signIn() {
        Account account = api.signIn(EMAIL, PASSWORD, "127.0.0.1", imaps, "127.0.0.1", smtps, true, false, 3)
                .blockingFirst();
        AccountManager.INSTANCE.setCurrentAccount(account);
        return account;
    }

    /**
     * GreenMail's server-side view of one mailbox, read without IMAP, so assertions see what the
     * server actually stores.
     */
    private MailFolder folder(String name) {
        return greenMail.getManagers().getImapHostManager().getFolder(user, name);
    }

    /**
     * A plain-text message from a fixed sender to the test user; saveChanges fills in the derived
     * headers before the message is appended or wrapped.
     */
    private MimeMessage message(String subject, String text, long date) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress("friend@localhost", "Friend"));
        message.setRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(EMAIL));
        message.setSubject(subject);
        message.setText(text);
        message.setSentDate(new Date(date));
        message.saveChanges();
        return message;
    }

    /**
     * Reuses message for its headers, then replaces the empty text with a two-part multipart: an
     * HTML part first and a text attachment named notes.txt second.
     */
    private MimeMessage messageWithAttachment(String subject, long date) throws Exception {
        MimeMessage message = message(subject, "", date);
        MimeBodyPart body = new MimeBodyPart();
        body.setContent("<b>see the file</b>", "text/html; charset=utf-8");
        MimeBodyPart file = new MimeBodyPart();
        file.setContent("attached content", "text/plain");
        file.setFileName("notes.txt");
        file.setDisposition(MimeBodyPart.ATTACHMENT);
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(body);
        multipart.addBodyPart(file);
        message.setContent(multipart);
        // Called again after setContent so the headers match the multipart content.
        message.saveChanges();
        return message;
    }

    /** 20 mails in INBOX, dated one minute apart; mail 20 is the newest, 3 is flagged, 5 is read. */
    private void fillInbox() throws Exception {
        MailFolder inbox = folder("INBOX");
        // Mail i is dated start plus i minutes: mail 1 is 59 minutes and mail 20 is 40 minutes
        // before the fill began.
        long start = System.currentTimeMillis() - 3_600_000L;
        for (int i = 1; i <= 20; i++) {
            Flags flags = new Flags();
            if (i == 3) flags.add(Flags.Flag.FLAGGED);
            if (i == 5) flags.add(Flags.Flag.SEEN);
            // Mail 7 carries the attachment and mail 9 the subject searchesOnTheServer looks for;
            // every other mail is "mail i" with the body "body of mail i".
            MimeMessage message = i == 7 ? messageWithAttachment("mail 7 with file", start + i * 60_000L)
                    : message(i == 9 ? "needle in mail 9" : "mail " + i, "body of mail " + i, start + i * 60_000L);
            // The same instant is both the sent date and the internal date, and the flags are
            // stored with the message, so mail 3 arrives flagged and mail 5 read.
            inbox.appendMessage(message, flags, new Date(start + i * 60_000L));
        }
    }

    /**
     * An outgoing mail with one recipient. The recipient list is copied into an ArrayList so it
     * can be changed, which Collections.singletonList does not allow.
     */
    private Email outgoing(String subject) {
        Email email = new Email(String.valueOf(System.nanoTime()));
        email.accountEmail = EMAIL;
        email.subject = subject;
        email.body = "<p>hello</p>";
        email.toAddress = new ArrayList<>(Collections.singletonList(new Contact("friend@localhost", "Friend")));
        return email;
    }

    @Test
    public void signInWithTypedServersLoadsFolders() {
        Account account = signIn();
        assertNotNull(account);
        assertEquals("INBOX", account.getFolderNameInbox());
        List<String> names = new ArrayList<>();
        for (EmailFolder folder : account.listAnotherFolder) names.add(folder.apiName);
        // containsAll still passes when extra folders such as Spam are listed. outbox is not
        // created on the server in setUp, yet the account must list it. The list's text serves as
        // the failure message.
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("INBOX", "Drafts", "Trash", "Archive", "outbox")));
        assertTrue(api.isConnected());
        // Both the direct check and its Observable form must report an open store after sign-in.
        assertTrue(api.checkStoreConnectedObservable().blockingFirst());
    }

    @Test
    public void signInOverPlainImap() {
        // The plain IMAP port with the seventh argument false, where signIn passes true with the
        // IMAPS port; outgoing mail still goes over SMTPS.
        Account account = api.signIn(EMAIL, PASSWORD, "127.0.0.1", imap, "127.0.0.1", smtps, false, false, 3)
                .blockingFirst();
        assertEquals("INBOX", account.getFolderNameInbox());
    }

    @Test
    public void wrongPasswordFails() {
        try {
            // The sign-in error comes back as a RuntimeException from blockingFirst, and
            // afterwards the API must report no connection.
            api.signIn(EMAIL, "wrong", "127.0.0.1", imaps, "127.0.0.1", smtps, true, false, 3).blockingFirst();
            fail("signed in with a wrong password");
        } catch (RuntimeException expected) {
            assertFalse(api.isConnected());
        }
    }

    @Test
    public void serverDownFails() {
        // Nothing is listening on the ports, so the sign-in has to fail and its error has to reach
        // blockingFirst.
        greenMail.stop();
        try {
            api.signIn(EMAIL, PASSWORD, "127.0.0.1", imaps, "127.0.0.1", smtps, true, false, 3).blockingFirst();
            fail("signed in to a stopped server");
        } catch (RuntimeException expected) {
            // the error reaches the subscriber
        }
        // A new started GreenMail gives tearDown a server to stop; it has no user, which this test
        // no longer needs.
        greenMail = new GreenMail(SERVERS);
        greenMail.start();
    }

    @Test
    public void emptyFolderGivesNoMail() {
        Account account = signIn();
        // toList collects every page the fetch emits, so the test passes whether Archive yields
        // empty pages or no pages at all.
        List<List<Email>> pages = api.getEmails("Archive", account).toList().blockingGet();
        for (List<Email> page : pages) assertTrue(page.isEmpty());
    }

    @Test
    public void fetchesNewestFirstThenTheNextPage() throws Exception {
        fillInbox();
        Account account = signIn();
        // the first page takes messages count-15 .. count, both ends included: mail 5 to mail 20
        List<Email> first = api.getEmails("INBOX", account).blockingFirst();
        // With 20 mails, count-15 is 5, so the page holds mails 5 through 20: 16 mails, newest
        // first.
        assertEquals(16, first.size());
        assertEquals("mail 20", first.get(0).subject);
        assertEquals("mail 5", first.get(15).subject);
        // Every date is no later than the one before it; equal dates are allowed.
        for (int i = 1; i < first.size(); i++) assertTrue(first.get(i - 1).dateLong >= first.get(i).dateLong);

        // the next page as MailFragment asks for it (15 to 30) repeats mail 5, the lowest of page one
        List<Email> next = api.getEmailsInRange("INBOX", 15, 30, account).blockingFirst();
        // Counting back from message 20, offsets 15 to 30 cover messages -10 to 5. Only 1 to 5
        // exist, so five mails come back, newest first, starting with mail 5 again.
        assertEquals(5, next.size());
        assertEquals("mail 5", next.get(0).subject);
    }

    @Test
    public void unreadFlaggedAndAttachmentViews() throws Exception {
        fillInbox();
        Account account = signIn();
        // The fetcher serves as the Observable's source, and its first list must hold all 20 inbox
        // mails, not a single page.
        List<Email> latest = Observable.create(new LatestEmailsFetcher(api, "INBOX", account)).blockingFirst();
        assertEquals(20, latest.size());
        int unread = 0, withFile = 0;
        for (Email email : latest) {
            if (email.isUnRead) unread++;
            if (email.isContainAttachment) withFile++;
        }
        // Only mail 5 was stored as seen, so 20 - 1 = 19 are unread. Only mail 7 has an
        // attachment.
        assertEquals(19, unread);
        assertEquals(1, withFile);

        List<Email> flagged = Observable.create(new FlaggedEmailsFetcher(api, "INBOX", account)).blockingFirst();
        // Mail 3 is the only one that was stored flagged.
        assertEquals(1, flagged.size());
        assertEquals("mail 3", flagged.get(0).subject);
    }

    @Test
    public void fetchesABody() throws Exception {
        fillInbox();
        Account account = signIn();
        List<Email> first = api.getEmails("INBOX", account).blockingFirst();
        Email newest = first.get(0);
        // The list fetch leaves the body empty; the body is loaded by MailSync afterwards.
        assertEquals("", newest.body);
        MailSync.reset();
        MailSync.getInstance("INBOX").syncEmails(Collections.singletonList(newest));
        // The body arrives in the background, so the test polls until it holds the text that
        // fillInbox gave mail 20.
        waitFor("the body", () -> newest.body != null && newest.body.contains("body of mail 20"));
    }

    @Test
    public void downloadsAnAttachment() throws Exception {
        fillInbox();
        Account account = signIn();
        Email withFile = null;
        // Keeps the last mail in the list that has an attachment, which in this inbox can only be
        // mail 7.
        for (Email email : Observable.create(new LatestEmailsFetcher(api, "INBOX", account)).blockingFirst()) {
            if (email.isContainAttachment) withFile = email;
        }
        assertNotNull(withFile);
        EmailAttachmentFile attachment = withFile.attachFiles.get(0);
        assertEquals("notes.txt", attachment.name);
        // the app makes the cache dir when the attachment is tapped, before the download screen opens
        new File(FileUtils.getAttachmentCacheDir()).mkdirs();
        // The task's background step runs directly on the test thread. Its returned string must be
        // empty, and the file at getPathDownloaded must hold the part's text.
        String error = new AttachmentDownloadTask2(api, withFile, attachment, null).doInBackground();
        assertEquals("", error);
        assertEquals("attached content",
                new String(Files.readAllBytes(new File(attachment.getPathDownloaded()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sendsWithAnAttachment() throws Exception {
        signIn();
        // A real file on disk to send; the attachment refers to it through setPathDownloaded.
        File file = File.createTempFile("report", ".txt");
        Files.write(file.toPath(), "report body".getBytes(StandardCharsets.UTF_8));
        EmailAttachmentFile attachment = new EmailAttachmentFile();
        attachment.name = "report.txt";
        attachment.setPathDownloaded(file.getAbsolutePath());
        Email email = outgoing("with a report");
        email.attachFiles = new ArrayList<>(Collections.singletonList(attachment));

        // sendEmailUnchecked is the Observable's source and reports its result through the
        // emitter; blockingFirst waits for that result.
        Boolean sent = Observable.<Boolean>create(emitter -> MailManager.sendEmailUnchecked(api, null, email, emitter))
                .blockingFirst();
        assertTrue(sent);
        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("with a report", received[0].getSubject());
        // The received mail is a multipart with the body first and the attached file second, so
        // index 1 is the file.
        Multipart parts = (Multipart) received[0].getContent();
        assertEquals(2, parts.getCount());
        assertEquals("report.txt", parts.getBodyPart(1).getFileName());
    }

    /** A callback that keeps the value an operation reports on success. */
    private static ApiCallback<Boolean> outcome(AtomicReference<Boolean> value) {
        return new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                value.set(result);
            }
        };
    }

    @Test
    public void savesThenUpdatesADraft() throws Exception {
        signIn();
        Email draft = outgoing("draft one");
        draft.folderName = "Drafts";
        AtomicReference<Boolean> saved = new AtomicReference<>();
        api.saveNewDraft(draft, outcome(saved), null);
        // Three separate waits: the message lands in Drafts, the callback reports true, and the
        // draft object gets its server id.
        waitFor("the new draft", () -> folder("Drafts").getMessageCount() == 1);
        waitFor("the new draft reported", () -> Boolean.TRUE.equals(saved.get()));
        waitFor("the server id", () -> draft.emailServerId != null);

        draft.subject = "draft two";
        AtomicReference<Boolean> updated = new AtomicReference<>();
        api.updateDraft(draft, outcome(updated), null);
        waitFor("the update reported", () -> Boolean.TRUE.equals(updated.get()));
        // Drafts must end up with exactly one message carrying the new subject, so the update
        // replaces the old copy instead of adding a second one.
        waitFor("the updated draft", () -> {
            List<StoredMessage> stored = folder("Drafts").getMessages();
            try {
                return stored.size() == 1 && "draft two".equals(stored.get(0).getMimeMessage().getSubject());
            } catch (Exception e) {
                // A message that cannot be read yet counts as not done, and the wait tries again.
                return false;
            }
        });
    }

    @Test
    public void movesMarksAndDeletes() throws Exception {
        fillInbox();
        Account account = signIn();
        List<Email> first = api.getEmails("INBOX", account).blockingFirst();

        // flag and mark read (the list form used for selections)
        Email target = first.get(0);
        target.isFlagged = true;
        target.isUnRead = false;
        // Both changes go through one server task. INBOX then has 18 unseen: 19 at the start,
        // minus mail 20, which is now read.
        assertTrue((Boolean) Observable.create(new EmailServerTask(api, Collections.singletonList(target), 1)).blockingFirst());
        assertEquals(18, folder("INBOX").getUnseenCount());

        // move (spam is a move to the spam folder)
        AtomicReference<String> moved = new AtomicReference<>();
        // Moves mail 19 to Spam. The callback stores "ok" on success or the failure message
        // otherwise, so the wait ends either way and the assertion shows which.
        api.moveEmails(Collections.singletonList(first.get(1)), "Spam", "INBOX", new ApiCallback<List<Email>>() {
            @Override
            public void onSuccess(List<Email> result) {
                moved.set("ok");
            }

            @Override
            public void onFailure(List<Email> data, String message) {
                moved.set(message);
            }
        });
        waitFor("the move", () -> moved.get() != null);
        assertEquals("ok", moved.get());
        assertEquals(1, folder("Spam").getMessageCount());
        // One message is now in Spam and 19 remain in INBOX.
        assertEquals(19, folder("INBOX").getMessageCount());

        // delete from the trash for good
        for (EmailFolder folder : account.listAnotherFolder) {
            if ("Trash".equals(folder.apiName)) folder.folderType = 5;
        }
        AccountManager.INSTANCE.setCurrentAccount(account);
        // One message is put straight into Trash on the server and then fetched through the API,
        // so the deletion gets the app's own Email objects.
        folder("Trash").appendMessage(message("old", "old", System.currentTimeMillis()), new Flags(), new Date());
        List<Email> trash = api.getEmails("Trash", account).blockingFirst();
        assertEquals(1, trash.size());
        // The delete must return true and leave Trash empty on the server.
        assertTrue(api.deleteMessagesOnServer(trash));
        assertEquals(0, folder("Trash").getMessageCount());
    }

    @Test
    public void searchesOnTheServer() throws Exception {
        fillInbox();
        Account account = signIn();
        // "needle" appears only in mail 9's subject, so exactly one result comes back.
        List<Email> found = Observable.create(new EmailSearcher(api, "INBOX", "needle", false, false, account)).blockingFirst();
        assertEquals(1, found.size());
        assertEquals("needle in mail 9", found.get(0).subject);
    }

    @Test
    public void sendsTheOutbox() throws Exception {
        Account account = signIn();
        Email waiting = outgoing("from the outbox");
        // The waiting mail goes into the folder getFolderNeed(6) with type 1 and is stored in the
        // local database on an IO thread; blockingAwait holds until the insert is done.
        waiting.folderName = account.getFolderNeed(6).apiName;
        waiting.type = 1;
        Completable.fromAction(() -> RoomDbHelper.getInstance().database.emailDao().insertOne(waiting))
                .subscribeOn(Schedulers.io()).blockingAwait();
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // The mail exists only in the local database, so the one message GreenMail receives has to
        // come from there; the callback must also report true.
        api.sendPendingEmails(outcome(sent));
        waitFor("the outbox mail", () -> greenMail.getReceivedMessages().length == 1);
        waitFor("the outbox reported", () -> Boolean.TRUE.equals(sent.get()));
    }
}
