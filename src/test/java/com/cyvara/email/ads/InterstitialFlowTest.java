/*
 * Robolectric tests that tap the single listed mail in the inbox with detail ads switched on and
 * check that the detail screen is started each time. setUp restarts the app process, resets mail
 * sync, starts a GreenMail server with IMAPS and SMTPS, and clears the cached mail API. It also
 * saves flag slot 8, sets that slot to 1 and zeroes the detail-ad counter; tearDown puts both back
 * and stops the server. showInboxWithOneMail prepares the screen that both tests click on. After
 * each click the main looper is advanced by 1500 ms and the activity's next started intent is
 * read.
 */
package com.cyvara.email.ads;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.base.loadlib.appstart.important.AdsConstant;
import com.base.loadlib.appstart.important.InterstitialAdsManager;
import com.core.support.baselib.lg;
import com.cyvara.email.AppProcess;
import com.cyvara.email.GreenMailTrust;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.mailbox.MailboxHostActivity;
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.fragment.CheckNewEmailFragment;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.mail.sync.JavaMailApi;
import app.mail.sync.MailSync;
import email.viewmodel.AccountsViewModel;

/**
 * A tap on a mail waits on InterstitialAdsManager.showAdsDetail before the detail screen opens
 * (MailFragment.onMailClicked). With detail ads switched on in the ad flags and no ad ever loading,
 * every tap still opens the mail, including the third, the ad's slot.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InterstitialFlowTest {
    private static final String EMAIL = "ads@localhost";
    /**
     * Fixed loopback ports; the sign-in call below passes the same numbers as strings, so a change
     * here must be made there too.
     */
    private static final ServerSetup IMAPS = new ServerSetup(6993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
    private static final ServerSetup SMTPS = new ServerSetup(6465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);

    static {
        // Runs once when the class loads, before any test opens a TLS connection to the server.
        GreenMailTrust.install();
    }

    private GreenMail greenMail;
    private MailFragment inbox;
    private GreenMailUser user;
    /**
     * Holds the value flag slot 8 had before the test, because the flag array is static and
     * outlives each test.
     */
    private int detailAdsFlag;

    @Before
    public void setUp() throws Exception {
        AppProcess.restart();
        MailSync.reset();
        greenMail = new GreenMail(new ServerSetup[]{IMAPS, SMTPS});
        greenMail.start();
        user = greenMail.setUser(EMAIL, EMAIL, "secret");
        // Clears the static field, so state held by an instance from an earlier test does not
        // carry into this one.
        JavaMailApi.instance = null;
        detailAdsFlag = lg.flag_ads_10[8];
        lg.flag_ads_10[8] = 1;
        // Starting the counter at 0 puts the third tap on the ad's slot; the first test's final
        // assertion depends on this start.
        AdsConstant.countToShowAdsDetail = 0;
    }

    @After
    public void tearDown() {
        // Restores the shared flag and counter so later tests see them as they were.
        lg.flag_ads_10[8] = detailAdsFlag;
        AdsConstant.countToShowAdsDetail = 0;
        greenMail.stop();
    }

    /** Signs in, puts one mail in the inbox and shows the inbox list until that mail is listed. */
    private MailboxHostActivity showInboxWithOneMail() throws Exception {
        // Puts the mail straight into the server's INBOX without going through SMTP, with an empty
        // flag set.
        greenMail.getManagers().getImapHostManager().getFolder(user, "INBOX").appendMessage(
                GreenMailUtil.createTextEmail(EMAIL, "friend@localhost", "hello", "body", SMTPS), new Flags(), new Date());
        AtomicReference<Account> account = new AtomicReference<>();
        // The sign-in result arrives asynchronously; a failure only prints its stack trace, so the
        // wait below never sees an account.
        JavaMailApi.getInstance()
                .signIn(EMAIL, "secret", "127.0.0.1", "6993", "127.0.0.1", "6465", true, false, 3)
                .subscribe(account::set, Throwable::printStackTrace);
        waitFor("the sign-in", () -> account.get() != null);
        AccountManager.INSTANCE.setCurrentAccount(account.get());

        MailboxHostActivity host = Robolectric.buildActivity(MailboxHostActivity.class).setup().get();
        // The model is scoped to the host activity and set before the fragment is added, so the
        // folder is in place when the fragment starts.
        AccountsViewModel viewModel = new ViewModelProvider(host).get(AccountsViewModel.class);
        viewModel.folderApiName.setValue("INBOX");
        viewModel.folderType = 1;
        inbox = new CheckNewEmailFragment();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, inbox).commitNow();
        RecyclerView rows = inbox.getRecyclerView().recyclerView;
        // Waiting also for loading to end keeps a refresh still in progress from replacing the row
        // before it is clicked.
        waitFor("the mail", () -> rows.getChildCount() == 1 && !inbox.loading);
        return host;
    }

    @Test
    public void everyTapOpensTheMailAlsoAtTheAdSlotWithNoAd() throws Exception {
        MailboxHostActivity host = showInboxWithOneMail();
        RecyclerView rows = inbox.getRecyclerView().recyclerView;

        // Taps 1 and 2 advance the counter; tap 3 lands on the ad's slot.
        for (int tap = 1; tap <= 3; tap++) {
            View row = rows.getChildAt(0).findViewById(R.id.view_main_container);
            row.performClick();
            // Advances the main looper's clock by 1.5 s, so delayed posts made while the ad
            // decision is pending get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent opened = shadowOf(host).getNextStartedActivity();
            // Names the failing tap, so a failure shows whether only the ad's slot broke.
            if (opened == null) fail("tap " + tap + " opened nothing");
            assertEquals(DetailMailContainerActivity.class.getName(), opened.getComponent().getClassName());
        }
        // the third tap was the ad's slot: with no ad it is rolled back, so the next tap tries again
        assertEquals(2, AdsConstant.countToShowAdsDetail);
    }

    @Test
    public void anAdLoadedByAnotherScreenOpensTheMailWhenClosed() throws Exception {
        MailboxHostActivity host = showInboxWithOneMail();
        RecyclerView rows = inbox.getRecyclerView().recyclerView;

        // the shared ad was loaded by another screen's manager, which set its own callback on it;
        // showing it closes it at once
        InterstitialAdsManager.Companion.setInterstitialAds(new InterstitialAd() {
            // Starts as an empty callback, as another screen's manager would have left one on the
            // shared ad.
            private FullScreenContentCallback callback = new FullScreenContentCallback() {
            };

            @Override
            public FullScreenContentCallback getFullScreenContentCallback() {
                return callback;
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                // Keeps whatever callback the manager under test sets, so show calls that callback
                // and not the earlier one.
                this.callback = callback;
            }

            @Override
            public void setOnPaidEventListener(OnPaidEventListener listener) {
            }

            @Override
            public void show(Activity activity) {
                // Dismisses at once; the mail opens only if the manager replaced the callback
                // before calling show.
                callback.onAdDismissedFullScreenContent();
            }
        });
        try {
            // With the counter at 2 the next tap is the ad's slot, the same point the first test
            // reaches on its third tap.
            AdsConstant.countToShowAdsDetail = 2;
            rows.getChildAt(0).findViewById(R.id.view_main_container).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent opened = shadowOf(host).getNextStartedActivity();
            if (opened == null) fail("the tap at the ad's slot opened nothing after the ad closed");
            assertEquals(DetailMailContainerActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            // Clears the shared static ad even when an assertion fails, so later tests never find
            // it loaded.
            InterstitialAdsManager.Companion.setInterstitialAds(null);
        }
    }
}
