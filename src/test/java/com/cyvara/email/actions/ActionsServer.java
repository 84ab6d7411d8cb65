package com.cyvara.email.actions;

import com.cyvara.email.AppProcess;
import com.cyvara.email.GreenMailTrust;
import static org.junit.Assert.fail;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.entity.SignInConfigs;
import com.cyvara.email.data.local.account.AccountManager;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.robolectric.shadows.ShadowLooper;

import app.mail.sync.JavaMailApi;
import app.mail.sync.MailSync;
import app.ui.support.EmailUtils;
import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A new app process and an embedded GreenMail (IMAPS + SMTPS on 127.0.0.1) with the folders the
 * actions use, set up as in app.mail.JavaMailApiGreenMailTest: the JVM trusts GreenMail's
 * certificate through a trust store made from it.
 */
final class ActionsServer {
    static final String EMAIL = "me@localhost";
    static final String OTHER = "other@localhost";
    static final String PASSWORD = "secret";
    private static final ServerSetup IMAPS = new ServerSetup(5993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
    private static final ServerSetup SMTPS = new ServerSetup(5465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);

    static {
        GreenMailTrust.install();
    }

    final GreenMail greenMail = new GreenMail(new ServerSetup[]{IMAPS, SMTPS});
    final long start = System.currentTimeMillis() - 3_600_000L;

    ActionsServer start() throws Exception {
        AppProcess.restart();
        MailSync.reset();
        greenMail.start();
        for (String email : new String[]{EMAIL, OTHER}) {
            GreenMailUser user = greenMail.setUser(email, email, PASSWORD);
            for (String folder : new String[]{"Trash", "Spam", "Archive"}) {
                greenMail.getManagers().getImapHostManager().createMailbox(user, folder);
            }
        }
        JavaMailApi.instance = null;
        return this;
    }

    /** Ends the mail work still running (a retry that signs in again) before the next test's process. */
    void stop() {
        if (JavaMailApi.instance != null) JavaMailApi.instance.disposables.clear();
        greenMail.stop();
    }

    /**
     * Signs in as the sign-in screen does and makes the account the current one. GreenMail lists
     * no special-use attributes, so the account gets here what a server's \Trash and \Junk
     * attributes give it at sign-in.
     */
    Account signIn(String email) {
        Account account = blocking(() -> JavaMailApi.getInstance()
                .signIn(email, PASSWORD, "127.0.0.1", "5993", "127.0.0.1", "5465", true, false, 3)
                .blockingFirst());
        for (EmailFolder folder : account.listAnotherFolder) {
            if ("Trash".equals(folder.apiName)) folder.folderType = 5;
            if ("Spam".equals(folder.apiName)) folder.folderType = 4;
        }
        // the server settings the manual sign-in keeps for the domain, read when signing in again
        EmailUtils.saveSignInConfigs(new SignInConfigs("localhost", "127.0.0.1", "5993", true, "127.0.0.1", "5465", false));
        account.setFolderNameTrash("Trash");
        account.setFolderNameSpam("Spam");
        AccountManager.INSTANCE.setCurrentAccount(account);
        return account;
    }

    MailFolder folder(String email, String name) {
        return greenMail.getManagers().getImapHostManager()
                .getFolder(greenMail.getManagers().getUserManager().getUser(email), name);
    }

    MailFolder folder(String name) {
        return folder(EMAIL, name);
    }

    /** A mail from the sender to the user, dated the given minutes after the test's start. */
    void add(String to, String folder, String subject, String from, long minute, Flags flags) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress(from));
        message.setRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(subject);
        message.setText("body of " + subject);
        message.setSentDate(new Date(start + minute * 60_000L));
        message.saveChanges();
        folder(to, folder).appendMessage(message, flags, new Date(start + minute * 60_000L));
    }

    void add(String subject, String from, long minute) throws Exception {
        add(EMAIL, "INBOX", subject, from, minute, new Flags());
    }

    static List<String> subjects(MailFolder folder) throws Exception {
        List<String> subjects = new ArrayList<>();
        for (StoredMessage message : folder.getMessages()) subjects.add(message.getMimeMessage().getSubject());
        return subjects;
    }

    /**
     * Waits here for a stream that the app delivers on the main thread: while the test thread (the
     * main looper) waits, its results arrive on the thread that made them.
     */
    static <T> T blocking(Callable<T> call) {
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            return call.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            RxAndroidPlugins.reset();
        }
    }

    /** Runs a query on the io scheduler, as the app's Room reads run. */
    static <T> T onIo(Callable<T> query) {
        return Single.fromCallable(query).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Waits for work on background threads, running the main looper meanwhile. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, condition, () -> "");
    }

    /** As waitFor, naming what there is instead when it times out. */
    static void waitFor(String what, BooleanSupplier condition, Supplier<Object> actual) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what + " " + actual.get());
    }
}
