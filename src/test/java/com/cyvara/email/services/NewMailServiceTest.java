/*
 * Tests the new-mail service end to end against an embedded GreenMail IMAPS and SMTPS server and
 * Robolectric's notification manager. setUp makes GreenMail's certificate trusted through the
 * JVM's default SSLContext, starts the server, reports a validated network and signs in once, so
 * each test begins with a current account. Tests put mail straight into the server's INBOX with
 * add, run the service's check through a start command or fetchInboxEmails, and poll with waitFor
 * until notifications or server folders change. Notification actions are driven by starting the
 * intent saved in each action's PendingIntent. tearDown stops the server and restores the previous
 * default SSLContext.
 */
package com.cyvara.email.services;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.service.notification.StatusBarNotification;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.Data;

import com.cyvara.email.AppProcess;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.receiver.BootCompletedReceiver;
import com.cyvara.email.userinterface.other.NotificationActionReadActivity;
import com.cyvara.email.userinterface.other.NotificationActionReportSpamActivity;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.mail.sync.JavaMailApi;
import app.mail.sync.MailManager;
import app.mail.sync.MailSync;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Against an embedded GreenMail (set up as in app.mail.JavaMailApiGreenMailTest) and
 * Robolectric's notification manager: the service's new-mail check, the notification's actions,
 * the outbox notification with Retry, and the start after boot.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewMailServiceTest {

    /**
     * These must match the GreenMail user created in startServer, or the sign-in in setUp fails.
     */
    private static final String EMAIL = "user@example.test";
    private static final String PASSWORD = "secret";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can restore the JVM-wide default replaced in setUp; otherwise the process
     * would keep the context that holds only GreenMail's certificate.
     */
    private SSLContext previousSslContext;
    /**
     * Reassigned by startServer, including midway through the retry test, so tearDown stops
     * whichever server was started last.
     */
    private GreenMail greenMail;
    /**
     * Refreshed by startServer; folder and add look up mailboxes through it, so it must belong to
     * the running server.
     */
    private GreenMailUser user;
    private Account account;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppProcess.restart();
        MailSync.reset();
        // Builds a trust store holding only the certificate under the first alias of GreenMail's
        // bundled PKCS12 key store, then makes a TLS context from it the default, so the app's
        // IMAPS and SMTPS connections accept the server's certificate.
        KeyStore serverKeys = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
            serverKeys.load(in, "changeit".toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // load(null, null) initializes an empty key store; setCertificateEntry throws on one that
        // was never loaded.
        trust.load(null, null);
        trust.setCertificateEntry("greenmail", serverKeys.getCertificate(serverKeys.aliases().nextElement()));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        // Read before setDefault below, so the value kept is the earlier context and not this
        // test's.
        previousSslContext = SSLContext.getDefault();
        SSLContext.setDefault(context);

        // The ports actually bound need not be the numbers given here, so the sign-in below reads
        // them back through getImaps and getSmtps.
        startServer(ServerSetup.dynamicPort(new ServerSetup[]{
                new ServerSetup(3993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS),
                new ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS)}));
        JavaMailApi.instance = null;

        // a validated network, which the service's check asks for
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the network getActiveNetwork reports, the one a lookup
        // of the active network finds.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        notifications = app.getSystemService(NotificationManager.class);

        // Only for the sign-in, main-thread work runs inline on the calling thread, so
        // blockingFirst need not wait on the main looper that this test thread would itself have
        // to run; finally restores the normal handler even if the sign-in throws.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            account = JavaMailApi.getInstance().signIn(EMAIL, PASSWORD, "127.0.0.1",
                    String.valueOf(greenMail.getImaps().getPort()), "127.0.0.1",
                    String.valueOf(greenMail.getSmtps().getPort()), true, false, 3).blockingFirst();
        } finally {
            RxAndroidPlugins.reset();
        }
        // The account's Spam folder gets folderType 4 and is named as the spam folder before the
        // account becomes current; spamActionMovesTheMail then expects reported mail to land
        // there.
        for (EmailFolder folder : account.listAnotherFolder) {
            if ("Spam".equals(folder.apiName)) folder.folderType = 4;
        }
        account.setFolderNameSpam("Spam");
        AccountManager.INSTANCE.setCurrentAccount(account);
    }

    @After
    public void tearDown() {
        // Stops the server started last, then puts back the default SSLContext saved in setUp.
        greenMail.stop();
        SSLContext.setDefault(previousSslContext);
    }

    @Test
    public void serviceCheckPostsANewMailOnce() throws Exception {
        add("hello there");
        Intent start = new Intent(app, EmailService.class).putExtra("key_content", "checking");
        // startCommand passes flags 0 and start id 1; the key_content extra is the same one
        // bootStartsTheCheck expects the worker to supply.
        Robolectric.buildService(EmailService.class, start).create().startCommand(0, 1);
        // The check completes after startCommand returns, so the notification is polled for
        // instead of asserted at once.
        waitFor("the new-mail notification", () -> newMailNotifications().size() == 1);
        Notification posted = newMailNotifications().get(0).getNotification();
        // The notification's text holds the subject and its sub-text the account address.
        assertEquals("hello there", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(EMAIL, posted.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        // the next check finds the first mail again, unread, and only tells of the second one
        add("second one");
        // the service checks a minute later; JavaMail asks the open folder for news (NOOP) only
        // after a second without commands
        Thread.sleep(1500);
        // A second service instance calling fetchInboxEmails directly plays the next periodic
        // check.
        Robolectric.buildService(EmailService.class).create().get().fetchInboxEmails(account);
        waitFor("the second notification", () -> newMailNotifications().size() == 2);
        // Each subject appears in exactly one notification: the first mail, still unread on the
        // server, is not announced again.
        assertEquals(1, notificationsAbout("hello there"));
        assertEquals(1, notificationsAbout("second one"));
    }

    @Test
    public void notificationsSwitchedOffPostNothing() throws Exception {
        // With new-mail notifications switched off, the check still runs but must post nothing.
        EmailPreferences.INSTANCE.setEnableNotifyNewEmail(false);
        add("quiet please");
        EmailService service = Robolectric.buildService(EmailService.class).create().get();
        service.fetchInboxEmails(account);
        // the check has ended when the informed list would have been written
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(newMailNotifications().isEmpty());
    }

    @Test
    public void readActionMarksTheMailReadOnTheServer() throws Exception {
        StatusBarNotification posted = checkForNewMail("read me");
        // Action index 1 is expected to open NotificationActionReadActivity; starting that
        // activity with the saved intent is how the tap is driven here.
        Intent read = savedIntent(posted, 1);
        assertEquals(NotificationActionReadActivity.class.getName(), read.getComponent().getClassName());
        Robolectric.buildActivity(NotificationActionReadActivity.class, read).setup();
        // Success is read on the server itself, where the INBOX unseen count must fall to 0, and
        // then the notification must be gone.
        waitFor("the seen flag", () -> folder("INBOX").getUnseenCount() == 0);
        assertNull(shadowOf(notifications).getNotification(posted.getId()));
    }

    @Test
    public void anOlderNotificationsReadActionMarksItsOwnMail() throws Exception {
        StatusBarNotification first = checkForNewMail("first news");
        add("second news");
        // Waits past JavaMail's one-second idle threshold, as in serviceCheckPostsANewMailOnce, so
        // the open folder is asked for news.
        Thread.sleep(1500);
        Robolectric.buildService(EmailService.class).create().get().fetchInboxEmails(account);
        waitFor("the second notification", () -> newMailNotifications().size() == 2);
        // With two notifications live, the older one's read action must flag only its own mail,
        // which shows that its intent names that mail and not the latest one.
        Robolectric.buildActivity(NotificationActionReadActivity.class, savedIntent(first, 1)).setup();
        waitFor("one seen flag", () -> folder("INBOX").getUnseenCount() == 1);
        for (StoredMessage stored : folder("INBOX").getMessages()) {
            // For each stored message, SEEN must be set exactly when its subject is the first one.
            assertEquals("first news".equals(stored.getMimeMessage().getSubject()), stored.getFlags().contains(Flags.Flag.SEEN));
        }
        assertNull(shadowOf(notifications).getNotification(first.getId()));
    }

    @Test
    public void spamActionMovesTheMail() throws Exception {
        StatusBarNotification posted = checkForNewMail("cheap watches");
        // Action index 2 is the report-spam action; afterwards the mail must be gone from INBOX
        // and found in the Spam mailbox made by startServer.
        Intent spam = savedIntent(posted, 2);
        Robolectric.buildActivity(NotificationActionReportSpamActivity.class, spam).setup();
        waitFor("the move to Spam", () -> folder("Spam").getMessageCount() == 1);
        assertEquals(0, folder("INBOX").getMessageCount());
    }

    @Test
    public void failedSendOfflineShowsTheOutboxAndRetrySendsIt() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current NetworkInfo is kept so the device can be put back online before Retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // The ports are saved before stopping, so the restarted server binds the same ones the
        // account was signed in with.
        int imaps = greenMail.getImaps().getPort();
        int smtps = greenMail.getSmtps().getPort();
        greenMail.stop();
        Email email = new Email(String.valueOf(System.nanoTime()));
        email.accountEmail = EMAIL;
        email.subject = "waiting";
        email.body = "<p>hello</p>";
        email.toAddress = new ArrayList<>(Collections.singletonList(new Contact("friend@localhost", "Friend")));
        try {
            // With the server down the send is expected to fail; blockingFirst surfaces that as a
            // RuntimeException, and the mail must stay in the outbox for Retry to send.
            Observable.<Boolean>create(emitter -> MailManager.sendEmailUnchecked(JavaMailApi.getInstance(), null, email, emitter))
                    .subscribeOn(Schedulers.io()).blockingFirst();
            fail("sent while the server was down");
        } catch (RuntimeException expected) {
            // the send reports its error
        }
        // The failed send is expected to post a notification under id 103 whose text is the
        // offline status and whose action at index 1 is Retry.
        Notification outbox = shadowOf(notifications).getNotification(103);
        assertNotNull(outbox);
        assertEquals(app.getString(R.string.lbl_app_status_connection_offline),
                outbox.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.btn_retry), outbox.actions[1].title.toString());

        // back online, the user taps Retry
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A new GreenMail on the saved ports has an empty store, so startServer creates the user
        // and mailboxes again.
        startServer(new ServerSetup[]{new ServerSetup(imaps, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS),
                new ServerSetup(smtps, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS)});
        // Retry's saved intent is started on a fresh service instance; the mail must reach the
        // server, notification 103 must be cancelled and the account's outbox must end up empty.
        Intent retry = shadowOf(outbox.actions[1].actionIntent).getSavedIntent();
        Robolectric.buildService(EmailService.class, retry).create().startCommand(0, 1);
        waitFor("the outbox mail", () -> greenMail.getReceivedMessages().length == 1);
        assertEquals("waiting", greenMail.getReceivedMessages()[0].getSubject());
        assertNull(shadowOf(notifications).getNotification(103));
        // The Room query runs on Schedulers.io and is waited for, since Room refuses database
        // queries on the main thread and this test thread is the main thread.
        waitFor("the emptied outbox", () -> Single.fromCallable(() ->
                RoomDbHelper.getInstance().database.emailDao().getListEmailsNormal(EMAIL, "outbox"))
                .subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    @Test
    public void bootStartsTheCheck() throws Exception {
        // Robolectric starts no manifest providers, so WorkManager is set up here as its
        // initializer would
        try {
            // initialize throws IllegalStateException when WorkManager is already set up in the
            // process; that case is ignored.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadySetUp) {
            // another test of this process set it up
        }
        // The receiver must enqueue exactly one item tagged BACKUP_WORKER and start no service
        // directly.
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("BACKUP_WORKER").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        assertNull(shadowOf(app).getNextStartedService());

        // Robolectric runs no job scheduler: the enqueued worker is run here as WorkManager would
        // after its 60-second delay
        new BackupWorker(app, new WorkerParameters(work.get(0).getId(), Data.EMPTY, work.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EmailService.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getString(R.string.lbl_checking_new_email), started.getStringExtra("key_content"));
    }

    /** One new-mail check by the service for a new unread mail; returns its notification. */
    private StatusBarNotification checkForNewMail(String subject) throws Exception {
        add(subject);
        Robolectric.buildService(EmailService.class).create().get().fetchInboxEmails(account);
        // Callers rely on this being the only new-mail notification, since exactly one is waited
        // for and the first is returned.
        waitFor("the new-mail notification", () -> newMailNotifications().size() == 1);
        return newMailNotifications().get(0);
    }

    private static Intent savedIntent(StatusBarNotification posted, int action) {
        // Unwraps the PendingIntent behind the action at the given index to the intent it would
        // send.
        return shadowOf(posted.getNotification().actions[action].actionIntent).getSavedIntent();
    }

    /**
     * New-mail notifications are told apart from others, such as the outbox one, by their channel,
     * either the sound-on or the sound-off one.
     */
    private List<StatusBarNotification> newMailNotifications() {
        List<StatusBarNotification> found = new ArrayList<>();
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            String channel = posted.getNotification().getChannelId();
            if ("channel_sound_on".equals(channel) || "channel_sound_off".equals(channel)) found.add(posted);
        }
        return found;
    }

    private int notificationsAbout(String subject) {
        int count = 0;
        for (StatusBarNotification posted : newMailNotifications()) {
            // String.valueOf turns a missing text into the string "null" instead of throwing, so
            // such a notification simply does not match.
            if (subject.equals(String.valueOf(posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)))) count++;
        }
        return count;
    }

    /**
     * Used by setUp and again after the retry test stops the server; each call makes a fresh user
     * plus the Trash and Spam mailboxes, since a new GreenMail starts empty.
     */
    private void startServer(ServerSetup[] setups) throws Exception {
        greenMail = new GreenMail(setups);
        greenMail.start();
        user = greenMail.setUser(EMAIL, EMAIL, PASSWORD);
        for (String folder : new String[]{"Trash", "Spam"}) {
            greenMail.getManagers().getImapHostManager().createMailbox(user, folder);
        }
    }

    /**
     * Gives GreenMail's own server-side folder, so tests read flags and counts directly and not
     * through IMAP.
     */
    private MailFolder folder(String name) {
        return greenMail.getManagers().getImapHostManager().getFolder(user, name);
    }

    private void add(String subject) throws Exception {
        // The message is built locally and appended straight into the server's INBOX with empty
        // flags, so it arrives unread without going through SMTP.
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress("friend@localhost", "Friend"));
        message.setRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(EMAIL));
        message.setSubject(subject);
        message.setText("body of " + subject);
        message.setSentDate(new Date());
        message.saveChanges();
        folder("INBOX").appendMessage(message, new Flags(), new Date());
    }
}
