/*
 * Checks account storage through AccountManager, EmailPreferences, the Room helper and EmailUtils,
 * roughly as the sign-in, drawer and log-out screens use them. Each test starts a data process
 * with DataTestSetup and stops it afterwards. The tests save accounts by making them current and
 * read them back from Room with stored(). They start a second process to check what survives a
 * restart. logOut() runs the suspending AccountManager.logOut with runBlocking and returns the
 * callback's answer. Further tests cover per-account signatures, the signature DAO, saved manual
 * sign-in settings keyed by domain, and the built-in provider table.
 */
package com.cyvara.email.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.entity.EmailProvidersWrapper;
import com.cyvara.email.data.entity.SignInConfigs;
import com.cyvara.email.data.entity.Signature;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.SignatureDao;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.account.AccountManagerKt;
import com.cyvara.email.data.local.preference.EmailPreferences;

import app.ui.support.EmailUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Accounts saved, read, switched and removed through AccountManager, as the sign-in, drawer and
 * log-out screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountDataTest {
    private static final String ANN = "ann@example.com";
    private static final String BOB = "bob@example.com";
    /**
     * Held for the signature calls that need a context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = DataTestSetup.startProcess();
    }

    @After
    public void tearDown() {
        DataTestSetup.stopProcess();
    }

    private static Account account(String email) {
        // Every test account has a password, Inbox and Sent names, and Inbox and Outbox entries in
        // its folder list, so the folder lookups below have something to find.
        Account account = new Account(email, AccountManager.OTHER);
        account.password = "secret";
        account.folderNameInbox = "INBOX";
        account.folderNameSent = "Sent";
        account.listAnotherFolder = new ArrayList<>();
        account.listAnotherFolder.add(new EmailFolder("Inbox", null, "INBOX", null, null, AccountManager.INBOX));
        account.listAnotherFolder.add(new EmailFolder("Outbox", null, "outbox", null, null, AccountManager.OUTBOX));
        return account;
    }

    private static Account stored(String email) throws Exception {
        // Searches the Room account list for this address and yields null if it is not there.
        return DataTestSetup.await(() -> {
            for (Account a : DataTestSetup.onIo(() -> RoomDbHelper.getInstance().getListAccount())) {
                if (a.accountEmail.equals(email)) return a;
            }
            return null;
        });
    }

    private static boolean logOut(Account account) throws InterruptedException {
        // A one-element array lets the callback lambda record its answer. It stays false if the
        // callback is never called.
        boolean[] result = {false};
        // runBlocking turns the suspending logOut into a blocking call, so the result is set by
        // the time it returns.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AccountManager.INSTANCE.logOut(account, ok -> {
                    result[0] = ok;
                    return Unit.INSTANCE;
                }, continuation));
        return result[0];
    }

    @Test
    public void accountsAreSavedSwitchedAndKeptAcrossARestart() throws Exception {
        AccountManager.INSTANCE.setCurrentAccount(account(ANN));
        // Making each account current also saves it, so both are expected in Room afterwards.
        AccountManager.INSTANCE.setCurrentAccount(account(BOB));
        assertEquals(BOB, AccountManager.INSTANCE.getCurrentAccountEmail());

        Account annInDb = stored(ANN);
        assertNotNull(annInDb);
        assertNotNull(stored(BOB));
        assertEquals("secret", annInDb.getPassword());
        // getFolderNeed finds the folder by its type, so OUTBOX gives the "outbox" entry built in
        // account().
        assertEquals("outbox", annInDb.getFolderNeed(AccountManager.OUTBOX).apiName);

        // A new process reads the current account back from the preferences.
        DataTestSetup.startProcess();
        Account current = AccountManager.INSTANCE.getCurrentAccount();
        assertEquals(BOB, current.getAccountEmail());
        assertEquals(AccountManager.OUTBOX, AccountManager.INSTANCE.getFolderType("outbox"));
        assertEquals(AccountManager.INBOX, AccountManager.INSTANCE.getFolderType("INBOX"));
        // "Sent" is the folderNameSent set in account(), read back after the restart.
        assertEquals("Sent", AccountManager.INSTANCE.getApiFolderName(current, AccountManager.SENT, "x"));

        // The drawer switches accounts by assigning currentAccount.
        AccountManager.INSTANCE.switchCurrentAccount(stored(ANN));
        assertEquals(ANN, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail());
        assertFalse(AccountManagerKt.isInValidAccount(AccountManager.INSTANCE.getCurrentAccount()));
    }

    @Test
    public void logOutRemovesTheAccountAndItsMails() throws Exception {
        AccountManager.INSTANCE.setCurrentAccount(account(ANN));
        AccountManager.INSTANCE.setCurrentAccount(account(BOB));
        assertNotNull(stored(ANN));
        assertNotNull(stored(BOB));
        Email mail = new Email("m1");
        mail.accountEmail = ANN;
        mail.folderName = "INBOX";
        mail.type = 1;
        // Ann's mail is stored so the log-out can be checked to delete it.
        RoomDbHelper.getInstance().saveEmail(Collections.singletonList(mail));

        assertTrue(logOut(stored(ANN)));

        List<Account> left = DataTestSetup.onIo(() -> RoomDbHelper.getInstance().getListAccount());
        assertEquals(1, left.size());
        assertEquals(BOB, left.get(0).accountEmail);
        assertTrue(DataTestSetup.onIo(() -> RoomDbHelper.getInstance().database.emailDao().getListEmailsNormal(ANN, "INBOX")).isEmpty());
        // After Ann's log-out the current account reads as empty and invalid, even though Bob was
        // made current last.
        assertEquals("", AccountManager.INSTANCE.getCurrentAccountEmail());
        assertTrue(AccountManagerKt.isInValidAccount(AccountManager.INSTANCE.getCurrentAccount()));
    }

    @Test
    public void noAccountOrUnreadableStoredAccountIsReportedAsInvalid() throws Exception {
        // A null account cannot be logged out, and the callback answers false.
        assertFalse(logOut(null));

        // A stored value that cannot be read as an account still gives an Account object, but an
        // invalid one with no folders.
        EmailPreferences.INSTANCE.setCurrentAccount("{not an account");
        Account current = AccountManager.INSTANCE.getCurrentAccount();
        assertTrue(AccountManagerKt.isInValidAccount(current));
        assertNull(current.getFolderNeed(AccountManager.INBOX));
    }

    @Test
    public void signatureIsKeptPerAccount() throws Exception {
        AccountManager.INSTANCE.setCurrentAccount(account(ANN));
        AccountManager.INSTANCE.setCurrentSignature("Ann's signature");

        AccountManager.INSTANCE.setCurrentAccount(account(BOB));
        // Bob has no signature of his own, so the default text is expected.
        assertEquals(AccountManager.INSTANCE.getSignatureDefault(app), AccountManager.INSTANCE.getSignature(app));

        AccountManager.INSTANCE.setCurrentAccount(account(ANN));
        assertEquals("Ann's signature", AccountManager.INSTANCE.getSignature(app));
        // Switching back to Ann restores her own text and keeps Bob saved.
        assertNotNull(stored(BOB));
    }
    @Test
    public void aStoredSignatureIsChangedByItsAccountEmail() {
        SignatureDao signatures = RoomDbHelper.getInstance().database.signatureDao();
        Signature row = new Signature();
        row.accountEmail = ANN;
        row.signature = "Old text";
        DataTestSetup.onIo(() -> signatures.insertOne(row));
        // The update returns the number of rows it changed, so exactly one row matches Ann's
        // address.
        assertEquals(1, (int) DataTestSetup.onIo(() -> signatures.updateSignatureByAccountEmail("New text", ANN)));
        assertEquals("New text", DataTestSetup.onIo(() -> signatures.getNormalAccountByEmail(ANN)).signature);
    }

    @Test
    public void manualSignInSettingsAreReadBackForTheDomain() {
        // Built as ManualSignInConfigsFragment builds them, read as AccountManager reads them.
        EmailUtils.saveSignInConfigs(new SignInConfigs("example.org", "imap.example.org", "993", true,
                "smtp.example.org", "587", true));

        // Settings are stored per domain, so any address at "example.org" finds them and another
        // domain finds none.
        SignInConfigs read = EmailUtils.getSignInConfigs("carol@example.org");
        assertEquals("imap.example.org", read.getImap_host());
        assertEquals("993", read.getImap_port());
        assertTrue(read.getImap_ssl());
        assertEquals("smtp.example.org", read.getSmtp_host());
        assertEquals("587", read.getSmtp_port());
        assertTrue(read.getSmtp_start_tls());
        assertNull(EmailUtils.getSignInConfigs("carol@other.org"));
    }

    @Test
    public void providerTableGivesServersAndFoldersByDomain() {
        Account account = new Account("dan@gmail.com", AccountManager.OTHER);
        EmailProvidersWrapper.Provider provider = account.getProvider();
        assertEquals("imap.gmail.com", provider.getImapHostName());
        // Host and port come from the built-in provider table, chosen by the address domain
        // "gmail.com".
        assertEquals(465, provider.getSMTPPort());
        provider.initAccountFolders(account);
        // initAccountFolders writes the provider's Sent folder name into the account.
        assertEquals("[Gmail]/Sent Mail", account.getFolderNameSent());

        // A domain missing from the table gives no provider at all.
        assertNull(new Account("dan@unknown-host.test", AccountManager.OTHER).getProvider());
    }
}
