package com.cyvara.email.onboarding;

import com.cyvara.email.GreenMailTrust;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.SignInConfigs;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.signin.SignInActivity;
import com.cyvara.email.userinterface.splash.SplashActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.ArrayList;
import java.util.Collections;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.mail.sync.JavaMailApi;
import app.ui.support.EmailUtils;
import io.reactivex.Completable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The splash after the first run: with no account it opens sign-in; with an "other" account on the
 * local mail server it signs in again, sends the mail waiting in the outbox and hands on to the
 * main screen (checked by the started intent only: MainActivity itself is never started here).
 * GreenMail's certificate is trusted through a trust store made from it, as in the mail tests.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashTest {

    private static final String EMAIL = "user@localhost";
    private static final String PASSWORD = "secret";
    private static final ServerSetup IMAPS = new ServerSetup(13993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
    private static final ServerSetup SMTPS = new ServerSetup(13465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);

    static {
        GreenMailTrust.install();
    }

    private GreenMail greenMail;

    @Before
    public void setUp() throws Exception {
        OnboardingTestSetup.startProcess();
    }

    @After
    public void tearDown() {
        OnboardingTestSetup.stopProcess();
        if (greenMail != null) greenMail.stop();
    }

    /**
     * Runs the splash, as the app does, until it hands on to the next screen (its progress lasts
     * the configured splash delay), and returns that screen.
     */
    private static String runSplash() throws InterruptedException {
        // from here the app's main-thread work goes through the main looper
        RxAndroidPlugins.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withNoAccountItOpensSignIn() throws Exception {
        assertEquals(SignInActivity.class.getName(), runSplash());
        assertFalse(SharedPreference.INSTANCE.isFirstOpenApp());
    }

    @Test
    public void withAnAccountItSignsInAgainAndSendsTheOutbox() throws Exception {
        greenMail = new GreenMail(new ServerSetup[]{IMAPS, SMTPS});
        greenMail.start();
        greenMail.setUser(EMAIL, EMAIL, PASSWORD);

        // an earlier run: manual sign-in with the server settings, then a mail left in the outbox
        Account account = JavaMailApi.getInstance().signIn(EMAIL, PASSWORD, "127.0.0.1", "13993",
                "127.0.0.1", "13465", true, false, 3).blockingFirst();
        EmailUtils.saveSignInConfigs(new SignInConfigs("localhost", "127.0.0.1", "13993", true,
                "127.0.0.1", "13465", false));
        AccountManager.INSTANCE.setCurrentAccount(account);
        Email waiting = new Email(String.valueOf(System.nanoTime()));
        waiting.accountEmail = EMAIL;
        waiting.subject = "waiting in the outbox";
        waiting.body = "<p>hello</p>";
        waiting.toAddress = new ArrayList<>(Collections.singletonList(new Contact("friend@localhost", "Friend")));
        waiting.folderName = account.getFolderNeed(6).apiName;
        waiting.type = 1;
        Completable.fromAction(() -> RoomDbHelper.getInstance().database.emailDao().insertOne(waiting))
                .subscribeOn(Schedulers.io()).blockingAwait();
        JavaMailApi.instance = null;

        String next = runSplash();
        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("waiting in the outbox", received[0].getSubject());
        assertTrue(JavaMailApi.getInstance().isConnected());
        assertEquals("com.cyvara.email.userinterface.main.MainActivity", next);
    }
}
