/*
 * Checks that leaving compose keeps a draft on the test mail server's Drafts folder and in the
 * local Room Drafts list, and that reopening it edits that same draft. Each test starts a fresh
 * ComposeServer, drives compose screens under Robolectric, presses Back and confirms the dialog.
 * It then polls the GreenMail Drafts folder and the Room email table until the expected subject
 * shows up. serverSubject reduces the server folder to one comparable string, which
 * waitForServerDraft polls. A duplicated draft therefore never matches.
 */
package com.cyvara.email.compose;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.cyvara.email.HostActivity;
import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.compose.ComposeDraftActivity;
import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.cyvara.email.userinterface.main.fragment.DraftMailFragment;
import com.icegreen.greenmail.store.StoredMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import email.viewmodel.AccountsViewModel;

/** Leaving compose keeps a draft (server Drafts + the local drafts list); reopening it edits the same draft. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DraftTest {
    /**
     * Fresh per test: setUp starts it and tearDown stops it, so no server state carries from one
     * test to the next.
     */
    private ComposeServer server;

    @Before
    public void setUp() throws Exception {
        server = new ComposeServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the DAO query through ComposeServer.onIo and hands back its result, giving the Room
     * rows of ComposeServer.EMAIL filed under "Drafts".
     */
    private List<Email> localDrafts() {
        return ComposeServer.onIo(() -> RoomDbHelper.getInstance().database.emailDao()
                .getListEmailsNormal(ComposeServer.EMAIL, "Drafts"));
    }

    /**
     * Must only be called while a dialog with btn_ok is showing. Idling the main looper afterwards
     * lets the work posted by the click run before the test goes on.
     */
    private static void answerOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String serverSubject() throws Exception {
        List<StoredMessage> stored = server.folder("Drafts").getMessages();
        // Gives the subject only when Drafts holds exactly one message, and otherwise "count 0",
        // "count 2" and so on. A subject wait therefore also fails when a save creates a second
        // draft instead of replacing the first.
        return stored.size() == 1 ? stored.get(0).getMimeMessage().getSubject() : "count " + stored.size();
    }

    private void waitForServerDraft(String what, String subject) throws InterruptedException {
        waitFor(what, () -> {
            try {
                // Any exception while reading the server folder counts as "not yet", so waitFor
                // keeps polling instead of failing the test at once.
                return subject.equals(serverSubject());
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** A new mail to Ann with this subject, left with Back and "save" answered in the dialog. */
    private static ComposeMailActivity saveOnExit(String subject) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled in.
        ComposeMailActivity compose = Robolectric.buildActivity(ComposeMailActivity.class).setup().get();
        ((ReceptionInputView) compose.findViewById(R.id.item_to)).addContact(new Contact("ann@localhost", "Ann"));
        ((EditText) compose.findViewById(R.id.edt_subject)).setText(subject);
        compose.onBackPressed();
        answerOk();
        // The activity is returned so callers can check whether it finished after the save was
        // chosen.
        return compose;
    }

    @Test
    public void savedOnExitBeforeTheFolderListIsKnown() throws Exception {
        // An empty folder list stands for an account whose folders have not been fetched yet; the
        // draft must still reach the server.
        server.account.listAnotherFolder = new ArrayList<>();
        // Set as current only after the folder list is changed, so compose works with the modified
        // account.
        AccountManager.INSTANCE.setCurrentAccount(server.account);
        saveOnExit("Early draft");
        waitForServerDraft("the draft on the server", "Early draft");
    }

    @Test
    public void withoutADraftsFolderTheMailStaysOpen() throws Exception {
        server.account.listAnotherFolder = new ArrayList<>();
        // With neither a folder list nor a Drafts folder name, the save has no target folder.
        server.account.folderNameDraft = null;
        AccountManager.INSTANCE.setCurrentAccount(server.account);
        ComposeMailActivity compose = saveOnExit("Nowhere to keep");
        // Compose must stay open and keep the typed subject, so nothing the user wrote is lost.
        assertFalse(compose.isFinishing());
        assertEquals("Nowhere to keep", ((EditText) compose.findViewById(R.id.edt_subject)).getText().toString());
    }

    @Test
    public void savedOnExitListedReopenedAndUpdated() throws Exception {
        ComposeMailActivity compose = Robolectric.buildActivity(ComposeMailActivity.class).setup().get();
        ((ReceptionInputView) compose.findViewById(R.id.item_to)).addContact(new Contact("ann@localhost", "Ann"));
        ((EditText) compose.findViewById(R.id.edt_subject)).setText("Half written");
        ((EditText) compose.findViewById(R.id.edt_compose_mail)).setText("first lines");
        compose.onBackPressed();
        answerOk();
        // Compose finishes right after OK, while the save itself is only awaited by the polls that
        // follow.
        assertTrue(compose.isFinishing());
        waitForServerDraft("the draft on the server", "Half written");
        waitFor("the draft in the list", () -> localDrafts().size() == 1);
        Email listed = localDrafts().get(0);
        // The locally listed copy is kept so its emailId can be compared with the one the Drafts
        // list shows later.
        assertEquals("Half written", listed.subject);

        // the Drafts list takes the server's copy and syncs its body; a tap there reopens the draft
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The folder values are set on the host's AccountsViewModel before the fragment is
        // attached below.
        AccountsViewModel viewModel = new ViewModelProvider(host).get(AccountsViewModel.class);
        viewModel.folderApiName.setValue("Drafts");
        viewModel.folderType = 3;
        DraftMailFragment drafts = new DraftMailFragment();
        // commitNow attaches the fragment synchronously, so getMAdapter can be polled straight
        // away.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, drafts).commitNow();
        // A differing emailId shows the list now holds the server's copy, not the row saved
        // locally at exit.
        waitFor("the server's copy with its preview", () -> drafts.getMAdapter().emails.size() == 1
                && !listed.emailId.equals(drafts.getMAdapter().emails.get(0).emailId)
                && drafts.getMAdapter().emails.get(0).snippet.contains("first lines"));
        drafts.onMailClicked(0);
        // Robolectric records started activities instead of launching them, so the captured intent
        // is used to build the draft screen by hand.
        Intent open = shadowOf(host).getNextStartedActivity();
        ComposeDraftActivity draft = Robolectric.buildActivity(ComposeDraftActivity.class, open).setup().get();
        // The draft loads asynchronously; its fields are read only once draftEmail is set.
        waitFor("the draft loaded", () -> draft.draftEmail != null);
        EditText subject = draft.findViewById(R.id.edt_subject);
        assertEquals("Half written", subject.getText().toString());
        assertTrue(((EditText) draft.findViewById(R.id.edt_compose_mail)).getText().toString().contains("first lines"));
        assertEquals("ann@localhost", ((ReceptionInputView) draft.findViewById(R.id.item_to)).getListContact().get(0).email);

        subject.setText("Fully written");
        draft.onBackPressed();
        answerOk();
        // This wait passes only when the server again holds a single message, so the edit replaced
        // the earlier draft.
        waitForServerDraft("the updated draft", "Fully written");
        waitFor("the updated list", () -> "Fully written".equals(localDrafts().get(0).subject));
        // Locally too the edit updates the one row instead of adding a second.
        assertEquals(1, localDrafts().size());
    }
}
