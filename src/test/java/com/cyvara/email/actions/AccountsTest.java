/*
 * Puts one inbox mail for each of two addresses on an ActionsServer before each test and stops it
 * afterwards. One test signs both in, switches back to the first, and expects a
 * CheckNewEmailFragment to list only that account's mail. The other stores one account's inbox
 * locally, logs that account out, and expects the account, its stored mails and the current
 * address to be gone.
 */
package com.cyvara.email.actions;

import static com.cyvara.email.actions.ActionsServer.EMAIL;
import static com.cyvara.email.actions.ActionsServer.OTHER;
import static com.cyvara.email.actions.ActionsServer.onIo;
import static com.cyvara.email.actions.ActionsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.model.MainModel;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.fragment.CheckNewEmailFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.mail.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.mail.sync.JavaMailApi;
import email.viewmodel.AccountsViewModel;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The accounts from behind the drawer (MainNavigationView needs a started MainActivity, which no test may
 * start): what its account switch sets, then the inbox list; AccountManager.logOut of the last
 * account.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountsTest {

    private ActionsServer server;

    @Before
    public void setUp() throws Exception {
        server = new ActionsServer().start();
        server.add(EMAIL, "INBOX", "for me", "friend@localhost", 10, new Flags());
        server.add(OTHER, "INBOX", "for the other", "friend@localhost", 20, new Flags());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchingAccountsShowsTheOtherAccountsInbox() throws Exception {
        // Both accounts are signed in, so the list must pick the mail of one account out of two.
        Account mine = server.signIn(EMAIL);
        server.signIn(OTHER);

        // the drawer's selectAccount: the current account, and a list that signs in again first
        AccountManager.INSTANCE.switchCurrentAccount(mine);
        ActionsHostActivity host = Robolectric.buildActivity(ActionsHostActivity.class).setup().get();
        // Taken from the host's ViewModelProvider, so this is the instance scoped to that
        // activity.
        AccountsViewModel viewModel = new ViewModelProvider(host).get(AccountsViewModel.class);
        viewModel.needsSignIn = true;
        viewModel.folderApiName.setValue(mine.getFolderNameInbox());
        MailFragment inbox = new CheckNewEmailFragment();
        // commitNow attaches the fragment before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, inbox).commitNow();

        // Passes only when the list holds exactly one subject, "for me"; the mail for OTHER must
        // not appear.
        waitFor("my inbox", () -> subjects(inbox).equals(Collections.singletonList("for me")), () -> subjects(inbox));
        assertEquals(EMAIL, AccountManager.INSTANCE.getCurrentAccountEmail());
    }

    @Test
    public void signingOutTheLastAccountRemovesItAndItsMails() throws Exception {
        Account mine = server.signIn(EMAIL);
        // Fetches the inbox through the API and saves it locally, so the logout has stored mails
        // to remove.
        List<Email> inbox = ActionsServer.blocking(() -> JavaMailApi.getInstance().getEmails("INBOX", mine).blockingFirst());
        onIo(() -> {
            MainModel.INSTANCE.saveEmailsToDB(inbox);
            return true;
        });
        // Waits until the database holds exactly one account, the one that signed in.
        waitFor("the stored account", () -> onIo(() -> RoomDbHelper.getInstance().database.accountDao().getAllAccountsNormal()).size() == 1);

        // A one-slot array lets the callback lambda hand its result out, since a lambda cannot
        // assign a local variable.
        Boolean[] signedOut = new Boolean[1];
        // runBlocking runs the suspending logOut on this thread and returns when it finishes; the
        // asserts below expect the callback to have run by then.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AccountManager.INSTANCE.logOut(mine, ok -> {
                    signedOut[0] = ok;
                    return Unit.INSTANCE;
                }, continuation));

        assertTrue(signedOut[0]);
        assertTrue(onIo(() -> RoomDbHelper.getInstance().database.accountDao().getAllAccountsNormal()).isEmpty());
        assertTrue(onIo(() -> RoomDbHelper.getInstance().database.emailDao().getListEmailsNormal(EMAIL, "INBOX")).isEmpty());
        assertEquals("", AccountManager.INSTANCE.getCurrentAccountEmail());
    }

    /**
     * Reads the subjects straight from the fragment's adapter, in list order.
     */
    private static List<String> subjects(MailFragment fragment) {
        List<String> subjects = new ArrayList<>();
        for (Email email : fragment.getMAdapter().emails) subjects.add(email.subject);
        return subjects;
    }
}
