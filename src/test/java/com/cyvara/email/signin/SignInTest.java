/*
 * Drives SignInActivity under Robolectric against GreenMail servers on the loopback address. It
 * clicks and types through the sign-in navigation graph, then checks the MainActivity intent that
 * was started, AccountManager's current account, the Room row and the settings saved for the
 * domain. setUp gives each test a fresh process state, new free ports, a new GreenMail and a new
 * activity. Sign-in results come back through the main looper, so the helpers idle that looper
 * before reading a destination, and waitFor polls it until a condition holds. The Microsoft tests
 * start a second GreenMail on the fixed port 993 and stop it in a finally block.
 */
package com.cyvara.email.signin;

import com.cyvara.email.AppProcess;
import com.cyvara.email.GreenMailTrust;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.entity.SignInConfigs;
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.main.MainActivity;
import com.cyvara.email.userinterface.signin.MicrosoftAuthCallback;
import com.cyvara.email.userinterface.signin.SignInActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import app.mail.sync.JavaMailApi;
import app.ui.support.EmailUtils;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Sign-in as a person goes through it: SignInActivity, "Other mail", the automatic settings, the
 * manual-settings suggestion and form, and an Outlook address through the MSAL stand-in, against
 * an embedded GreenMail. GreenMail's certificate is trusted through a trust store (as in
 * JavaMailApiGreenMailTest); Conscrypt is off for GreenMail's SSL socket.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignInTest {

    private static final String EMAIL = "user@example.test";
    private static final String PASSWORD = "secret";
    private static final String OUTLOOK_EMAIL = "someone@outlook.com";
    private static final String OUTLOOK_TOKEN = "token-for-someone";

    static {
        // Runs once when the class loads, ahead of every test, so the trust for GreenMail's
        // certificate is in place before any connection is opened.
        GreenMailTrust.install();
    }

    private GreenMail greenMail;
    private String imapPort;
    private String smtpPort;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        // a new app process: the data singletons are built again on first use
        AppProcess.restart();
        // Dropping the cached instance keeps this test from seeing a JavaMailApi that an earlier
        // test left connected.
        JavaMailApi.instance = null;
        // free ports, as other test runs may hold fixed ones
        imapPort = String.valueOf(freePort());
        smtpPort = String.valueOf(freePort());
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(Integer.parseInt(imapPort), "127.0.0.1", ServerSetup.PROTOCOL_IMAPS),
                new ServerSetup(Integer.parseInt(smtpPort), "127.0.0.1", ServerSetup.PROTOCOL_SMTPS)});
        greenMail.start();
        // The login and the password are both given here; any other password typed on the form is
        // refused by GreenMail.
        greenMail.setUser(EMAIL, EMAIL, PASSWORD);
        // A mailbox besides INBOX lets the first test check that the other folders are stored with
        // the account.
        greenMail.getManagers().getImapHostManager().createMailbox(greenMail.getManagers().getUserManager().getUser(EMAIL), "Drafts");
        // setup() takes the activity through create, start and resume, so its views and navigation
        // host exist before the first click.
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        greenMail.stop();
        // The Outlook test sets these properties; clearing them here keeps them from reaching
        // later tests in the same JVM, even after a failure.
        System.clearProperty("msal.standin.account");
        System.clearProperty("msal.standin.token");
    }

    @Test
    public void manualSettingsSignInSavesAccountFoldersAndSettings() throws Exception {
        openOtherMail();
        type(R.id.edt_email, EMAIL);
        type(R.id.edt_password, PASSWORD);
        // Asking for manual settings first opens the suggestion dialog, which is a destination of
        // its own in the graph.
        click(R.id.tv_manual_configs);
        assertEquals(R.id.dialog_suggest_manual_config, destination());
        clickInDialog(R.id.btn_manual_configs);
        assertEquals(R.id.fr_manual_sign_in_config, destination());
        // the form starts from the address typed on the screen before
        assertEquals(EMAIL, text(R.id.edt_email));
        assertEquals(PASSWORD, text(R.id.edt_password));
        assertEquals("imap.example.test", text(R.id.edt_host));
        assertEquals("smtp.example.test", text(R.id.edt_out_host));

        // The typed hosts and ports replace the guessed imap. and smtp. hosts with the local
        // GreenMail.
        type(R.id.edt_host, "127.0.0.1");
        type(R.id.edt_port, imapPort);
        type(R.id.edt_out_host, "127.0.0.1");
        type(R.id.edt_out_port, smtpPort);
        ((SwitchView) activity.findViewById(R.id.sw_start_tls)).setChecked(false);
        click(R.id.btn_sign_in);

        Intent main = awaitMainActivityIntent();
        // Masks out every other flag, so the check passes only when both NEW_TASK and CLEAR_TASK
        // are set.
        assertTrue(main.getBooleanExtra("EXTRA_START_FROM_SIGNING_IN", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // the account is the current one, in the preferences and in Room, with its folders
        assertEquals(EMAIL, AccountManager.INSTANCE.getCurrentAccount().getAccountEmail());
        // The Room write happens off the main thread, so the row is polled rather than read at
        // once.
        waitFor("the account row", () -> storedAccount(EMAIL) != null);
        Account stored = storedAccount(EMAIL);
        assertEquals(3, stored.getAccountType());
        assertEquals("INBOX", stored.getFolderNameInbox());
        List<String> folders = new ArrayList<>();
        // listAnotherFolder holds the folders other than the inbox, by their server names; the
        // list is printed in the failure message.
        for (EmailFolder folder : stored.listAnotherFolder) folders.add(folder.apiName);
        assertTrue(folders.toString(), folders.contains("Drafts"));

        // the settings are kept for the domain, and the next sign-in uses them
        SignInConfigs configs = EmailUtils.getSignInConfigs(EMAIL);
        assertEquals("127.0.0.1", configs.getImap_host());
        assertEquals(imapPort, configs.getImap_port());
        assertTrue(configs.getImap_ssl());
        // STARTTLS is saved as off, matching the switch that was turned off on the form.
        assertFalse(configs.getSmtp_start_tls());
        // Without the cached connection, the sign-in below has to connect again, this time from
        // the saved settings.
        JavaMailApi.instance = null;
        Account[] again = new Account[1];
        // Errors are ignored here, so a failed sign-in shows up only as the timeout in waitFor.
        AccountManager.INSTANCE.getSignInWithCurrentAccountObservable().subscribe(a -> again[0] = a, e -> { });
        waitFor("the next sign-in", () -> again[0] != null);
        assertTrue(JavaMailApi.getInstance().isConnected());
    }

    @Test
    public void failedAutomaticSettingsSuggestManualSettings() {
        openOtherMail();
        // the automatic settings of this address are imap.example.test:993, which is not found
        type(R.id.edt_email, EMAIL);
        type(R.id.edt_password, PASSWORD);
        click(R.id.btn_sign_in);
        waitFor("the suggestion", () -> destination() == R.id.dialog_suggest_manual_config);
        // No activity was started, so the failed automatic attempt signed nobody in.
        assertNull(shadowOf(activity).getNextStartedActivity());
        clickInDialog(R.id.btn_manual_configs);
        assertEquals(R.id.fr_manual_sign_in_config, destination());
        assertEquals(EMAIL, text(R.id.edt_email));
        // The manual form still carries the host guessed from the address's domain.
        assertEquals("imap.example.test", text(R.id.edt_host));
    }

    @Test
    public void aPasswordWithSpacesReachesTheManualFormAsTyped() {
        openOtherMail();
        type(R.id.edt_email, EMAIL);
        // The leading and trailing spaces must reach the next screen unchanged, so nothing on the
        // way may trim the password.
        type(R.id.edt_password, " my secret ");
        click(R.id.tv_manual_configs);
        clickInDialog(R.id.btn_manual_configs);
        assertEquals(" my secret ", text(R.id.edt_password));
    }

    @Test
    public void fieldErrorsAndWrongPasswordShowTheirErrors() {
        openOtherMail();
        // an empty address, one without a domain and one at mail.com are not Microsoft accounts:
        // they get the form's own errors
        pressDone();
        // With both fields empty, the address is the first thing checked.
        assertEquals(activity.getString(R.string.enter_your_email_hint), text(R.id.tv_login_failed));
        type(R.id.edt_email, "user");
        type(R.id.edt_password, PASSWORD);
        pressDone();
        assertEquals(activity.getString(R.string.lbl_email_invalid), text(R.id.tv_login_failed));
        type(R.id.edt_email, "user@mail.com");
        // A well-formed address with an empty password leaves only the password check to fail.
        type(R.id.edt_password, "");
        pressDone();
        assertEquals(activity.getString(R.string.enter_your_password_hint), text(R.id.tv_login_failed));

        // the manual form: a port that is not a number, then a wrong password
        click(R.id.tv_manual_configs);
        clickInDialog(R.id.btn_manual_configs);
        type(R.id.edt_email, EMAIL);
        type(R.id.edt_password, "wrong");
        type(R.id.edt_host, "127.0.0.1");
        // The port 99a is not a number, so the click below only sets an error on the field; the
        // next click uses the real port.
        type(R.id.edt_port, "99a");
        type(R.id.edt_out_host, "127.0.0.1");
        type(R.id.edt_out_port, smtpPort);
        click(R.id.btn_sign_in);
        assertNotNull(((EditText) activity.findViewById(R.id.edt_port)).getError());
        type(R.id.edt_port, imapPort);
        click(R.id.btn_sign_in);
        // GreenMail refuses the wrong password, and the toast appears only once that result has
        // reached the main looper.
        waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.signin_manual_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed sign-in saves no settings for the domain.
        assertNull(EmailUtils.getSignInConfigs(EMAIL));
    }

    @Test
    public void outlookAddressSignsInThroughTheStandIn() throws Exception {
        String email = OUTLOOK_EMAIL;
        String token = OUTLOOK_TOKEN;
        GreenMail outlook = startOutlook();
        try {
            System.setProperty("msal.standin.account", email);
            System.setProperty("msal.standin.token", token);
            // the splash creates the MSAL client before sign-in
            MicrosoftMailHelper helper = MicrosoftMailHelper.Companion.getOrCreate(activity);
            // Clearing the client first means the wait below ends only once
            // initPublicClientApplication has set a new one.
            helper.setMultiAccountApp(null);
            // The callback's return value is not used: the test only waits for the client to
            // appear.
            helper.initPublicClientApplication(created -> null);
            waitFor("the MSAL client", () -> helper.getMultiAccountApp() != null);

            openOtherMail();
            type(R.id.edt_email, email);
            // Only the address is typed; pressing done on an Outlook address takes the Microsoft
            // path, not the password checks.
            pressDone();

            awaitMainActivityIntent();
            Account account = AccountManager.INSTANCE.getCurrentAccount();
            assertEquals(email, account.getAccountEmail());
            assertEquals(AccountManager.OUTLOOK, account.getAccountType());
            assertEquals("INBOX", account.getFolderNameInbox());
        } finally {
            outlook.stop();
        }
    }

    @Test
    public void aMicrosoftResultKeepsGivenAndFamilyNameOrHidesTheSigningInView() throws Exception {
        // a result whose account has no claims signs nobody in, so the signing-in view goes again
        new MicrosoftAuthCallback(activity).onSuccess(msalResult(null, "no-token"));
        // Runs the callback's main-thread work before the view's visibility is read.
        idle();
        // Passes for both GONE and INVISIBLE.
        assertFalse(activity.findViewById(R.id.signing_in_view).getVisibility() == View.VISIBLE);

        GreenMail outlook = startOutlook();
        try {
            Map<String, Object> claims = new HashMap<>();
            // This address must match the user that startOutlook created, whose password is the
            // token passed below.
            claims.put("email", OUTLOOK_EMAIL);
            claims.put("given_name", "Ann");
            claims.put("family_name", "Lee");
            new MicrosoftAuthCallback(activity).onSuccess(msalResult(claims, OUTLOOK_TOKEN));
            awaitMainActivityIntent();
            Account account = AccountManager.INSTANCE.getCurrentAccount();
            assertEquals("Ann", account.firstName);
            assertEquals("Lee", account.lastName);
        } finally {
            outlook.stop();
        }
    }

    /**
     * Outlook's IMAP server from the provider table is outlook.office365.com:993, which the test
     * JVM's hosts file (src/test/resources/hosts) maps to 127.0.0.1; here it is GreenMail, which
     * takes the token as the user's password.
     */
    private static GreenMail startOutlook() {
        GreenMail outlook = new GreenMail(new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS));
        outlook.start();
        outlook.setUser(OUTLOOK_EMAIL, OUTLOOK_EMAIL, OUTLOOK_TOKEN);
        return outlook;
    }

    /** What MSAL hands the app after a sign-in: the token and an account with these claims. */
    private static IAuthenticationResult msalResult(Map<String, ?> claims, String token) {
        // Results differ only in their claims and token; the id, username and authority are fixed.
        IAccount account = new IAccount() {
            @Override
            public String getId() {
                return "id";
            }

            @Override
            public String getUsername() {
                return "user";
            }

            @Override
            public String getAuthority() {
                return "https://login.microsoftonline.com/common";
            }

            @Override
            public Map<String, ?> getClaims() {
                // Null claims give the account with no claims that the first Microsoft check
                // expects to sign nobody in.
                return claims;
            }
        };
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return token;
            }

            @Override
            public IAccount getAccount() {
                return account;
            }
        };
    }

    private void openOtherMail() {
        click(R.id.btn_other_mail);
        assertEquals(R.id.fr_sign_in_other_mail, destination());
    }

    private NavController navController() {
        // The NavHostFragment in fr_container_login owns the sign-in graph; the cast fails if that
        // container holds any other fragment.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fr_container_login)).getNavController();
    }

    private int destination() {
        // Idles first, so a pending navigation is applied before the current destination is read.
        idle();
        return navController().getCurrentDestination().getId();
    }

    /**
     * setText fires no editor action and moves no focus; sign-in is started separately, by click
     * or pressDone.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        idle();
        // performClick returns false when the view has no click listener, so the assert catches a
        // button that does nothing.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /** The keyboard's "done" key in the password field. */
    private void pressDone() {
        ((EditText) activity.findViewById(R.id.edt_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private void clickInDialog(int id) {
        idle();
        View button = null;
        // A dialog destination's fragment is a child of the nav host. If several dialogs have
        // views, the last one searched wins, and a missing button fails the assert.
        for (androidx.fragment.app.Fragment fragment : navHostChildren()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && fragment.getView() != null) {
                button = fragment.getView().findViewById(id);
            }
        }
        assertNotNull(button);
        button.performClick();
        idle();
    }

    private List<androidx.fragment.app.Fragment> navHostChildren() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fr_container_login)
                .getChildFragmentManager().getFragments();
    }

    private Intent awaitMainActivityIntent() {
        Intent[] started = new Intent[1];
        waitFor("MainActivity to be started", () -> {
            // getNextStartedActivity removes the intent it returns, so each call sees only
            // activities that have not been read yet.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The account's row in Room, read on the io thread as the app reads it; null when absent. */
    private static Account storedAccount(String email) {
        // Optional wraps a row that may be null, because an RxJava 2 Single cannot carry null;
        // blockingGet waits for the io thread.
        return Single.fromCallable(() -> java.util.Optional.ofNullable(
                        RoomDbHelper.getInstance().database.accountDao().getNormalAccountByEmail(email)))
                .subscribeOn(Schedulers.io()).blockingGet().orElse(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's due work until the condition holds (results come back there). */
    private static void waitFor(String what, BooleanSupplier condition) {
        // 400 rounds of 50 ms give about twenty seconds before the test fails with the name of
        // what it was waiting for.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                // The sleep lets io-thread work go on; the results it posts to the main looper are
                // run by the next idle.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    private static int freePort() throws java.io.IOException {
        // Binding port 0 lets the operating system pick a free port; the socket is closed again
        // before GreenMail binds that port.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
