/*
 * Runs each mail action through ActionWithMailHelper.onAction against a GreenMail server set up
 * fresh for every test, then checks both the server's folders and the Room rows. setUp seeds three
 * inbox mails and signs in, and tearDown stops the server. Each test first gets an Email by
 * syncing its folder and saving the result to Room. It then starts the action, answers the
 * confirmation or folder dialog that opens, and polls with waitFor, because the moves and flag
 * changes finish on background threads while the main looper has to keep running.
 */
package com.cyvara.email.actions;

import static com.cyvara.email.actions.ActionsServer.EMAIL;
import static com.cyvara.email.actions.ActionsServer.onIo;
import static com.cyvara.email.actions.ActionsServer.subjects;
import static com.cyvara.email.actions.ActionsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvara.email.R;
import com.cyvara.email.common.ActionEvent;
import com.cyvara.email.common.ActionWithMailHelper;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.model.MainModel;
import com.cyvara.email.userinterface.dialog.DeleteConfirmDialog;
import com.cyvara.email.userinterface.dialog.FolderSelectorDialog;
import com.cyvara.email.userinterface.dialog.SpamConfirmDialog;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;

import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * The mail actions as the list's swipe buttons and the multi-select bar start them
 * (ActionWithMailHelper.onAction with the screen's fragment manager), with their confirmation and
 * folder dialogs, checked on the server and in the stored list; the black list that spam fills.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ActionsTest {

    private ActionsServer server;
    /**
     * The account signIn returned; synced passes it to getEmails for every folder sync.
     */
    private Account account;
    private ActionsHostActivity host;

    @Before
    public void setUp() throws Exception {
        // start comes first because it creates the users and the Trash, Spam and Archive folders
        // that add and signIn need.
        server = new ActionsServer().start();
        // Dated 10, 20 and 30 minutes after the server's start. The inbox assertions below expect
        // the subjects in this order: first, second, offer.
        server.add("first", "friend@localhost", 10);
        server.add("second", "friend@localhost", 20);
        server.add("offer", "seller@localhost", 30);
        account = server.signIn(EMAIL);
        // act hands this activity's fragment manager and fragment container to onAction, so the
        // action's dialogs open inside it.
        host = Robolectric.buildActivity(ActionsHostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after a failed test as well, so GreenMail's fixed ports 5993 and 5465 are free
        // again for the next setUp.
        server.stop();
    }

    @Test
    public void flagAndReadChangeEverySelectedMail() throws Exception {
        List<Email> both = Arrays.asList(mail("INBOX", "first"), mail("INBOX", "second"));

        act(ActionEvent.FLAGGED, both);
        // flagged lists matching subjects in folder order, so equality means exactly these two are
        // flagged and offer is not.
        waitFor("both flagged on the server", () -> flagged("INBOX", Flags.Flag.FLAGGED).equals(Arrays.asList("first", "second")));
        waitFor("both flagged in the list", () -> stored("INBOX", "first").isFlagged && stored("INBOX", "second").isFlagged);

        // Only first is marked read, so the SEEN list must be exactly [first]: second and offer
        // stay unread on the server.
        act(ActionEvent.READ, Collections.singletonList(mail("INBOX", "first")));
        waitFor("read on the server", () -> flagged("INBOX", Flags.Flag.SEEN).equals(Collections.singletonList("first")));
        waitFor("read in the list", () -> !stored("INBOX", "first").isUnRead);
    }

    @Test
    public void flagAndReadWithNothingSelectedChangeNothing() throws Exception {
        // With an empty selection no dialog is awaited. The asserts run straight away and expect
        // no message on the server to carry either flag.
        act(ActionEvent.FLAGGED, Collections.emptyList());
        act(ActionEvent.READ, Collections.emptyList());
        assertTrue(flagged("INBOX", Flags.Flag.FLAGGED).isEmpty());
        assertTrue(flagged("INBOX", Flags.Flag.SEEN).isEmpty());
    }

    @Test
    public void deleteMovesToTrashAndDeletesForGoodInTrash() throws Exception {
        act(ActionEvent.DELETE, Collections.singletonList(mail("INBOX", "first")));
        // false leaves "don't ask again" unticked, so the second delete opens the dialog again and
        // that confirm call finds it.
        confirm(DeleteConfirmDialog.class, false);
        waitFor("the mail in the trash", () -> subjectsOf("Trash").equals(Collections.singletonList("first")));
        // Checked once the trash holds the mail: the move has also taken it out of the inbox,
        // leaving second and offer in order.
        assertEquals(Arrays.asList("second", "offer"), subjectsOf("INBOX"));
        waitFor("the list moved", () -> stored("Trash", "first") != null && stored("INBOX", "first") == null);

        // The same mail, this time fetched by syncing Trash. Deleting it there removes it from the
        // server instead of moving it again.
        act(ActionEvent.DELETE, Collections.singletonList(mail("Trash", "first")));
        confirm(DeleteConfirmDialog.class, false);
        waitFor("the trash emptied", () -> subjectsOf("Trash").isEmpty());
        waitFor("gone from the list", () -> stored("Trash", "first") == null);
    }

    @Test
    public void moveGoesToTheFolderPickedInTheDialog() throws Exception {
        act(ActionEvent.MOVE, Collections.singletonList(mail("INBOX", "second")));
        FolderSelectorDialog dialog = shown(FolderSelectorDialog.class);
        LinearLayout folders = dialog.requireView().findViewById(R.id.llAdd);
        // The dialog fills its folder rows after it opens, so the loop waits until at least one
        // row exists.
        waitFor("the folder rows", () -> folders.getChildCount() > 0);
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            // Only a Button labelled Archive is clicked. If no row matches, nothing is clicked and
            // the next wait times out.
            if (row instanceof Button && "Archive".equals(((Button) row).getText().toString())) row.performClick();
        }
        waitFor("the mail in the archive", () -> subjectsOf("Archive").equals(Collections.singletonList("second")));
        assertEquals(Arrays.asList("first", "offer"), subjectsOf("INBOX"));
        waitFor("the list moved", () -> stored("Archive", "second") != null && stored("INBOX", "second") == null);
    }

    @Test
    public void spamBlocksTheSenderAndDontAskAgainIsHonoured() throws Exception {
        act(ActionEvent.SPAM, Collections.singletonList(mail("INBOX", "offer")));
        // true ticks "don't ask again", which the second spam action below relies on.
        confirm(SpamConfirmDialog.class, true);
        waitFor("the mail in spam", () -> subjectsOf("Spam").equals(Collections.singletonList("offer")));
        // Exactly one entry: the from address of the offer mail, seller@localhost.
        waitFor("the sender black-listed", () -> blackList().equals(Collections.singletonList("seller@localhost")));

        // "don't ask again" was ticked: the next spam action asks nothing
        act(ActionEvent.SPAM, Collections.singletonList(mail("INBOX", "first")));
        // No wait here: right after act, no visible SpamConfirmDialog may exist.
        assertNull(shownNow(SpamConfirmDialog.class));
        // Spam now holds offer and first; only the count is checked, not the order.
        waitFor("the second mail in spam", () -> subjectsOf("Spam").size() == 2);

        // the sender's next mail is moved to spam by the inbox sync
        server.add(EMAIL, "INBOX", "another offer", "seller@localhost", 90, new Flags());
        // Each poll syncs INBOX again, because the inbox sync is what moves a black-listed
        // sender's new mail; the Email it returns is ignored.
        waitFor("the new mail in spam", () -> {
            synced("INBOX", "another offer");
            return subjectsOf("Spam").contains("another offer");
        });
        waitFor("it left the inbox", () -> !subjectsOf("INBOX").contains("another offer"));
    }

    @Test
    public void unSpamMovesBackToTheInboxAndUnblocks() throws Exception {
        server.add(EMAIL, "Spam", "not junk", "seller@localhost", 40, new Flags());
        // The sender is black-listed straight in Room on the io scheduler, the state a spam action
        // would have left.
        onIo(() -> {
            RoomDbHelper.getInstance().database.blackContactDao().insertAll(
                    Collections.singletonList(new BlackContact("seller@localhost", EMAIL, 0)));
            return true;
        });

        // The spam action on a mail that is already in Spam reverses it: the mail goes back to the
        // inbox and the sender leaves the black list.
        act(ActionEvent.SPAM, Collections.singletonList(mail("Spam", "not junk")));
        confirm(SpamConfirmDialog.class, false);
        waitFor("the mail back in the inbox", () -> subjectsOf("INBOX").contains("not junk"));
        assertTrue(subjectsOf("Spam").isEmpty());
        waitFor("the sender unblocked", () -> blackList().isEmpty());
    }

    // --- helpers

    /** Starts the action the way a list's button does, past the 500 ms double-tap guard. */
    private void act(ActionEvent event, List<Email> emails) throws InterruptedException {
        // The pause also separates two actions in the same test, as in the flag-then-read test.
        Thread.sleep(600);
        // The listener's body is empty. That compiles only if the interface has no abstract
        // methods, so the test ignores all callbacks and checks results on the server and in Room.
        ActionWithMailHelper.onAction(host, host.getSupportFragmentManager(), host.findViewById(R.id.fl_fragment_container),
                event, emails, new ActionWithMailHelper.ActionWithMailListener() {
                });
    }

    private void confirm(Class<? extends Fragment> type, boolean dontAskAgain) throws InterruptedException {
        View dialog = shown(type).requireView();
        ((CheckBox) dialog.findViewById(R.id.cb_confirm)).setChecked(dontAskAgain);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        // shownNow runs once in the polled condition and again to return the fragment it found.
        waitFor("the " + type.getSimpleName(), () -> shownNow(type) != null);
        return shownNow(type);
    }

    private <T extends Fragment> T shownNow(Class<T> type) {
        FragmentManager manager = host.getSupportFragmentManager();
        // Runs pending commits so a dialog shown with a non-immediate commit already appears in
        // getFragments.
        manager.executePendingTransactions();
        for (Fragment fragment : manager.getFragments()) {
            // A fragment that is added but has no view yet does not count; the first match is
            // returned.
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    /**
     * The folder's mail as the folder list shows it after a sync, stored in Room. An open folder
     * learns of mail that came in meanwhile at its next server round trip, so this syncs again
     * until the mail is there.
     */
    private Email mail(String folder, String subject) throws InterruptedException {
        // A one-element array, because the lambda may only capture an effectively final local; the
        // lambda writes into it.
        Email[] found = new Email[1];
        // The assignment keeps the latest sync's match, and polling goes on until that match is
        // non-null.
        waitFor(subject + " in " + folder, () -> (found[0] = synced(folder, subject)) != null);
        return found[0];
    }

    private Email synced(String folder, String subject) {
        // The empty-list default makes a stream that completes with no item return nothing found
        // instead of throwing.
        List<Email> emails = ActionsServer.blocking(() -> JavaMailApi.getInstance().getEmails(folder, account)
                .blockingFirst(Collections.emptyList()));
        onIo(() -> {
            // Saving puts the fresh rows into Room, where stored and the app's lists read them.
            MainModel.INSTANCE.saveEmailsToDB(emails);
            return true;
        });
        for (Email email : emails) {
            // Returns the first mail with that subject; the subjects are unique in these tests.
            if (subject.equals(email.subject)) return email;
        }
        return null;
    }

    private Email stored(String folder, String subject) {
        // The Room rows for the EMAIL account in the named folder, read on the io scheduler.
        List<Email> rows = onIo(() -> RoomDbHelper.getInstance().database.emailDao().getListEmailsNormal(EMAIL, folder));
        for (Email email : rows) {
            if (subject.equals(email.subject)) return email;
        }
        return null;
    }

    private List<String> subjectsOf(String folder) {
        try {
            // The server's view through GreenMail, not the Room copy.
            return subjects(server.folder(folder));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<String> flagged(String folder, Flags.Flag flag) {
        List<String> subjects = new ArrayList<>();
        MailFolder mailFolder = server.folder(folder);
        try {
            for (StoredMessage message : mailFolder.getMessages()) {
                if (message.getFlags().contains(flag)) subjects.add(message.getMimeMessage().getSubject());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return subjects;
    }

    private static List<String> blackList() {
        List<String> senders = new ArrayList<>();
        // The black-listed addresses stored for the EMAIL account.
        for (BlackContact contact : onIo(() -> RoomDbHelper.getInstance().database.blackContactDao().getBlackContacts(EMAIL))) {
            senders.add(contact.blackEmail);
        }
        return senders;
    }
}
