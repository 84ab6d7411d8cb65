/*
 * Tests RoomDbHelper's storage of mails, contacts, recent searches and black-listed senders, each
 * test in a freshly restarted process. Each test writes through the helper and reads back through
 * a list callback or a SingleObserver. The reads finish on the single io thread that DataTestSetup
 * installs, so a no-op DataTestSetup.onIo call queued after them blocks until the earlier work has
 * run. Only then are the collected lists and Result fields asserted.
 */
package com.cyvara.email.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.RecentSearch;
import com.cyvara.email.data.local.RoomDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Mails, contacts, recent searches and the black list stored and read through RoomDbHelper, with
 * the arguments in the order the app's callers pass them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailDataTest {
    private static final String ANN = "ann@example.com";
    private static final String BOB = "bob@example.com";
    private RoomDbHelper db;

    @Before
    public void setUp() throws Exception {
        DataTestSetup.startProcess();
        // Taken after startProcess so the helper is built in the restarted process, with the
        // test's schedulers already in place.
        db = RoomDbHelper.getInstance();
    }

    @After
    public void tearDown() {
        // Drops the scheduler hooks so later tests do not inherit this test's io thread.
        DataTestSetup.stopProcess();
    }

    /**
     * Sets every field the queries filter or sort on (account, folder, date), plus one To contact
     * so a read-back can show that contacts survive storage.
     */
    private static Email mail(String id, String account, String folder, long date) {
        Email email = new Email(id);
        email.accountEmail = account;
        email.folderName = folder;
        email.dateLong = date;
        email.type = 1;
        email.subject = "Subject " + id;
        email.fromAddress = "sender@example.org";
        email.toAddress.add(new Contact(account, "Owner"));
        return email;
    }

    /**
     * Holds whichever of value or error the Single delivered; read it only after an onIo barrier
     * has let the io thread finish.
     */
    private static final class Result<T> implements SingleObserver<T> {
        T value;
        Throwable error;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }
    }

    @Test
    public void mailsAreStoredAndReadPerAccountAndFolder() {
        // Ann has three mails, two of them in INBOX; Bob has one in INBOX.
        db.saveEmail(Arrays.asList(mail("a1", ANN, "INBOX", 1), mail("a2", ANN, "INBOX", 2),
                mail("a3", ANN, "Sent", 3), mail("b1", BOB, "INBOX", 4)));

        // ContactNameFiller's order: folder, then account.
        List<List<Email>> read = new ArrayList<>();
        db.getListEmails("INBOX", ANN, read::add);
        // Queued behind the read, so once this returns, read.get(0) has been filled.
        DataTestSetup.onIo(() -> true);
        List<Email> annInbox = read.get(0);
        // Newest first: a2 (date 2) comes before a1 (date 1); a3 (Sent) and b1 (Bob) are left out.
        assertEquals(Arrays.asList("a2", "a1"), Arrays.asList(annInbox.get(0).emailId, annInbox.get(1).emailId));
        assertEquals("Owner", annInbox.get(0).toAddress.get(0).name);

        // EmailWork's order: inbox folder, then account; the body is not read.
        db.getListEmailsWithoutBody("INBOX", BOB, read::add);
        DataTestSetup.onIo(() -> true);
        // The second callback appended at index 1.
        assertEquals(1, read.get(1).size());
        assertEquals("b1", read.get(1).get(0).emailId);

        // MailSync stores a fetched body (on its worker thread); a draft screen reads the mail back by id and folder.
        DataTestSetup.onIo(() -> {
            db.updateBodyEmail("a3", "Sent", "<p>Hello</p>", "Hello");
            return true;
        });
        Result<Email> byId = new Result<>();
        db.getEmailById("a3", "Sent", byId);
        DataTestSetup.onIo(() -> true);
        // One update sets both the body and the snippet.
        assertEquals("<p>Hello</p>", byId.value.body);
        assertEquals("Hello", byId.value.snippet);
    }

    @Test
    public void missingMailAndMailsWithoutFolderAreRejected() {
        Result<Email> byId = new Result<>();
        db.getEmailById("nope", "INBOX", byId);
        DataTestSetup.onIo(() -> true);
        // An unknown id ends in onError, not in onSuccess with null.
        assertNotNull(byId.error);

        Email noFolder = mail("x2", ANN, "", 2);
        db.saveEmail(Arrays.asList(mail("x1", ANN, "INBOX", 1), noFolder));
        List<List<Email>> read = new ArrayList<>();
        db.getListEmails("INBOX", ANN, read::add);
        DataTestSetup.onIo(() -> true);
        // Even x1, which has a folder, is absent: a batch that holds one folderless mail leaves
        // nothing readable in Ann's inbox.
        assertTrue(read.get(0).isEmpty());
    }

    @Test
    public void contactsAreSavedAndRead() {
        HashMap<String, String> chips = new HashMap<>();
        chips.put("carol@example.org", "Carol");
        chips.put("dave@example.org", "Dave");
        db.saveContacts(chips);
        chips.put("carol@example.org", "Carol C.");
        // A second save of the same address replaces its name, so the count stays at 2.
        db.saveContacts(chips);

        List<List<Contact>> read = new ArrayList<>();
        db.getContacts(read::add);
        DataTestSetup.onIo(() -> true);
        HashMap<String, String> names = new HashMap<>();
        for (Contact c : read.get(0)) names.put(c.email, c.getDisplayInfo());
        assertEquals(2, names.size());
        assertEquals("Carol C.", names.get("carol@example.org"));
    }

    @Test
    public void recentSearchesAreKeptOnceNewestFirst() {
        db.saveRecentSearch("invoice");
        // Keeps the saves apart in time, since the list is expected newest first.
        DataTestSetup.onIo(() -> { Thread.sleep(5); return true; });
        db.saveRecentSearch("holiday");
        DataTestSetup.onIo(() -> { Thread.sleep(5); return true; });
        // Saving "invoice" again keeps a single entry for it and moves it to the front: two
        // entries, invoice first.
        db.saveRecentSearch("invoice");

        // blockingGet has to run off the main thread, so it is wrapped in onIo.
        List<RecentSearch> searches = DataTestSetup.onIo(() -> db.getListRecentSearchObservable().blockingGet());
        assertEquals(2, searches.size());
        assertEquals("invoice", searches.get(0).searchString);

        db.deleteRecentSearch(searches.get(0));
        searches = DataTestSetup.onIo(() -> db.getListRecentSearchObservable().blockingGet());
        // Deleting the front entry leaves only "holiday".
        assertEquals(Collections.singletonList("holiday"), Arrays.asList(searches.get(0).searchString));
    }

    @Test
    public void blackListIsKeptPerAccount() {
        BlackContact spammer = new BlackContact("spam@example.net", ANN, 1);
        db.saveBlackContact(spammer);
        // Same sender and account again: the first entry stays, and the assertion below sees
        // dateLong 1, not 2.
        db.saveBlackContact(new BlackContact("spam@example.net", ANN, 2));
        db.saveBlackContact(Collections.singletonList(new BlackContact("junk@example.net", BOB, 3)));

        List<List<BlackContact>> read = new ArrayList<>();
        db.getBlackContacts(ANN, read::add);
        DataTestSetup.onIo(() -> true);
        assertEquals(1, read.get(0).size());
        assertEquals(1, read.get(0).get(0).dateLong);

        // Afterwards the reads append at index 1 (Ann, now empty) and index 2 (Bob, untouched).
        db.removeBlackContact(spammer);
        db.getBlackContacts(ANN, read::add);
        db.getBlackContacts(BOB, read::add);
        DataTestSetup.onIo(() -> true);
        assertTrue(read.get(1).isEmpty());
        assertEquals("junk@example.net", read.get(2).get(0).blackEmail);
    }
}
