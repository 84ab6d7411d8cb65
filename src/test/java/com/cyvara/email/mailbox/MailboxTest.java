/*
 * Runs the mail list end to end: each test seeds an embedded GreenMail user with dated messages,
 * signs in through JavaMailApi with typed server settings, and hosts a folder fragment whose
 * shared AccountsViewModel is set first. Assertions poll the fragment's adapter, recycler view and
 * view model through waitFor until the background sync has landed. setUp gives every test fresh
 * app singletons, a fresh server and an Archive folder, so tests share no state. Message dates are
 * minute offsets from one hour before the test starts, so every mail is dated in the past.
 */
package com.cyvara.email.mailbox;

import static com.cyvara.email.Wait.waitFor;
import com.cyvara.email.AppProcess;
import com.cyvara.email.GreenMailTrust;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.customview.CustomRecyclerView;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.MainActivity;
import com.cyvara.email.userinterface.main.customview.MainNavigationView;
import com.cyvara.email.userinterface.main.fragment.CheckNewEmailFragment;
import com.cyvara.email.userinterface.main.fragment.OtherFolderMailFragment;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.mail.sync.JavaMailApi;
import app.mail.sync.MailSync;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import email.viewmodel.AccountsViewModel;

/**
 * The mailbox list as MainActivity shows it: a folder fragment hosted with the
 * shared view model set the way switchFolder and the filter dialog set it, against an embedded
 * GreenMail; the drawer's folder rows.
 * The server's certificate is trusted through a trust store made from it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MailboxTest {

    /**
     * The sign-in address doubles as the GreenMail login, since setUser is given it for both the
     * address and the login.
     */
    private static final String EMAIL = "user@localhost";
    private static final String PASSWORD = "secret";
    /**
     * Fixed ports: signIn passes "3994" and "3466" as strings, so a change here must be repeated
     * there.
     */
    private static final ServerSetup IMAPS = new ServerSetup(3994, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
    private static final ServerSetup SMTPS = new ServerSetup(3466, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);

    static {
        // Runs once when the class loads, before any test opens a connection to the IMAPS or SMTPS
        // server.
        GreenMailTrust.install();
    }

    private GreenMail greenMail;
    private GreenMailUser user;
    /**
     * One hour before setUp ran; message() and add() date mails from it, e.g. minute 30 gives
     * start + 1,800,000 ms, half an hour ago.
     */
    private long start;

    @Before
    public void setUp() throws Exception {
        // a new app process: the data singletons are built again on first use
        AppProcess.restart();
        // Sync state kept across tests would let one test's folders or paging leak into the next,
        // so it is reset with the process.
        MailSync.reset();
        greenMail = new GreenMail(new ServerSetup[]{IMAPS, SMTPS});
        greenMail.start();
        user = greenMail.setUser(EMAIL, EMAIL, PASSWORD);
        // Created on the server before sign-in so the drawer and the empty-folder test find a
        // second folder beside INBOX.
        greenMail.getManagers().getImapHostManager().createMailbox(user, "Archive");
        // Drops the JavaMailApi object held in its static field, so signIn works with one made in
        // this test and not one connected to the previous test's server.
        JavaMailApi.instance = null;
        start = System.currentTimeMillis() - 3_600_000L;
    }

    @After
    public void tearDown() {
        // Frees the fixed ports so the next test's setUp can start a new server on them.
        greenMail.stop();
    }

    @Test
    public void aFolderListsItsMailsNewestFirst() throws Exception {
        // stored on the server out of date order
        add("middle", 20, new Flags());
        // Appended in the order 20, 30, 10 minutes, so a list in storage order would read middle,
        // newest, oldest and fail the check below.
        add("newest", 30, new Flags());
        add("oldest", 10, new Flags());
        signIn();

        MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        waitFor("three mails", () -> subjects(inbox).size() == 3);
        assertEquals(Arrays.asList("newest", "middle", "oldest"), subjects(inbox));
        // Checks both the adapter data and the first bound row view, so a sorted list that was
        // never drawn still fails.
        assertEquals(CustomRecyclerView.State.CONTENT, inbox.getRecyclerView().state);
        RecyclerView rows = inbox.getRecyclerView().recyclerView;
        assertEquals("newest", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_subject)).getText().toString());
        // the sync's end is recorded and shown as the toolbar's last-sync label
        String label = sharedViewModel(inbox).lastSyncTimeLiveData.getValue();
        assertTrue(label, label.startsWith(inbox.getString(R.string.last_sync_prefix)));
    }

    @Test
    public void pullToRefreshBringsANewMail() throws Exception {
        add("first", 10, new Flags());
        signIn();
        MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        waitFor("the first mail", () -> subjects(inbox).size() == 1);

        // later: JavaMail asks an open folder for news (NOOP) only a second after its last command
        idle(1500);
        add("just arrived", 20, new Flags());
        pull(inbox);

        waitFor("the new mail", () -> subjects(inbox).size() == 2);
        assertEquals(Arrays.asList("just arrived", "first"), subjects(inbox));
    }

    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        // Mail i is dated i minutes past start, so mail 20 is the newest and heads the list.
        for (int i = 1; i <= 20; i++) add("mail " + i, i, new Flags());
        signIn();
        MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        // the first page holds mail 5 to mail 20
        waitFor("the first page", () -> subjects(inbox).size() == 16);
        assertEquals("mail 5", subjects(inbox).get(15));

        RecyclerView rows = inbox.getRecyclerView().recyclerView;
        // Bringing the last row on screen is what asks for the next page; the four remaining mails
        // then join the end, ending with mail 1 at index 19.
        rows.scrollToPosition(15);
        waitFor("the next page", () -> subjects(inbox).size() == 20);
        List<String> subjects = subjects(inbox);
        assertEquals("mail 20", subjects.get(0));
        assertEquals("mail 1", subjects.get(19));
    }

    @Test
    public void eachFilterKeepsOnlyItsMails() throws Exception {
        add("plain", 10, new Flags());
        add("flagged", 20, new Flags(Flags.Flag.FLAGGED));
        add("read", 30, new Flags(Flags.Flag.SEEN));
        // Four mails cover the three filters: none, flagged, seen and one with an attachment,
        // dated 10 to 40 minutes.
        addWithAttachment("with file", 40);
        signIn();

        // the filter dialog stores the type, then switchFolder builds the folder's fragment again
        int[] filters = {1, 2, 3};
        // Read off the expected lists: filter 1 drops the seen mail, filter 2 keeps only the
        // flagged one, filter 3 keeps only the one with an attachment, each newest first.
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("with file", "flagged", "plain"),
                Arrays.asList("flagged"),
                Arrays.asList("with file"));
        for (int i = 0; i < filters.length; i++) {
            List<String> want = expected.get(i);
            // Each round hosts a new activity and fragment, so the filter set in the view model is
            // read by a fragment that has not loaded before.
            MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, filters[i]);
            // Requiring !loading as well keeps a round from passing on a list that matches while
            // more results are still being added.
            waitFor("filter " + filters[i], () -> subjects(inbox).equals(want) && !inbox.loading);
            assertEquals(want, subjects(inbox));
        }
    }

    @Test
    public void anEmptyFolderShowsItsEmptyState() throws Exception {
        // A mail goes into INBOX only, so the sync runs against a server that has mail while
        // Archive stays empty.
        add("not here", 10, new Flags());
        signIn();
        MailFragment archive = open(new OtherFolderMailFragment(), "Archive", 7, 0);
        CustomRecyclerView list = archive.getRecyclerView();
        // The state alone can read EMPTY before the first load finishes, so the wait also requires
        // loading to be over.
        waitFor("the empty state", () -> list.state == CustomRecyclerView.State.EMPTY && !archive.loading);
        assertEquals(0, subjects(archive).size());
        assertEquals(View.VISIBLE, list.llEmptyViewContainer.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());
    }

    @Test
    public void theDrawerRowShowsAServerFolderName() throws Exception {
        signIn();
        // the drawer as MainObserver fills it, in an unstarted MainActivity (its start check ends the process)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        MainNavigationView drawer = new MainNavigationView(main, Robolectric.buildAttributeSet().build());
        drawer.updateHeader(AccountManager.INSTANCE.getCurrentAccount());
        LinearLayout rows = drawer.findViewById(R.id.llFolder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.nav_text)).getText().toString());
        }
        // Archive comes from the server as created in setUp; INBOX appears under the app's own
        // localized label, so both naming paths are checked.
        assertTrue(names.toString(), names.contains("Archive") && names.contains(main.getString(R.string.lbl_folder_inbox)));
    }

    @Test
    public void aSyncedRowShowsItsPreviewAndTheMailStaysUnseen() throws Exception {
        add("unopened", 10, new Flags());
        signIn();
        MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        RecyclerView rows = inbox.getRecyclerView().recyclerView;
        // Waits for the bound row, not the adapter, so the preview text must have reached the
        // view; "body of unopened" is the text message() gives it.
        waitFor("the preview", () -> rows.getChildCount() == 1 && "body of unopened".equals(
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_short_mail_content)).getText().toString()));
        // Reads the flags straight from GreenMail's folder, so fetching the preview must not have
        // marked the mail as seen on the server.
        assertFalse(inbox().getMessages().get(0).getFlags().contains(Flags.Flag.SEEN));
    }

    @Test
    public void anImageOnlyMailKeepsItsHtmlBody() throws Exception {
        MimeMessage message = message("picture", 10);
        // Replaces the plain text from message() with an HTML body that has no text beside the
        // image.
        message.setContent("<html><body><img src=\"cid:photo\"></body></html>", "text/html; charset=utf-8");
        message.saveChanges();
        inbox().appendMessage(message, new Flags(), new Date(start + 10 * 60_000L));
        signIn();
        open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        AtomicReference<Email> stored = new AtomicReference<>();
        waitFor("the synced body", () -> {
            // Room is queried on the io scheduler and awaited, since Room refuses queries on the
            // main thread by default.
            List<Email> rows = Single.fromCallable(() -> RoomDbHelper.getInstance().database.emailDao()
                    .getListEmailsNormal(EMAIL, "INBOX")).subscribeOn(Schedulers.io()).blockingGet();
            stored.set(rows.isEmpty() ? null : rows.get(0));
            // A non-empty snippet marks the row as fully synced; before that the body may not be
            // stored yet.
            return stored.get() != null && stored.get().snippet != null && !stored.get().snippet.isEmpty();
        });
        assertTrue(stored.get().body, stored.get().body.contains("<img"));
    }

    @Test
    public void mailsWithoutAMessageIdAreEachListed() throws Exception {
        for (int minute = 10; minute <= 20; minute += 10) {
            // The copy keeps the message's headers, and the empty updateMessageID stops
            // saveChanges from writing a new Message-ID, so after removeHeader both stored mails
            // have none.
            MimeMessage message = new MimeMessage(message("no id " + minute, minute)) {
                @Override
                protected void updateMessageID() {
                }
            };
            message.removeHeader("Message-ID");
            message.saveChanges();
            inbox().appendMessage(message, new Flags(), new Date(start + minute * 60_000L));
        }
        signIn();
        MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        waitFor("both mails", () -> subjects(inbox).size() == 2);
        // Two rows in date order show that mails lacking an id are not merged into one entry.
        assertEquals(Arrays.asList("no id 20", "no id 10"), subjects(inbox));
    }

    @Test
    public void aPullAfterANoNetworkPullRefreshes() throws Exception {
        add("first", 10, new Flags());
        signIn();
        MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        waitFor("the first mail", () -> subjects(inbox).size() == 1 && !inbox.loading);

        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the first pull runs into the offline case; the saved NetworkInfo
        // is restored right after.
        shadowOf(network).setActiveNetworkInfo(null);
        pull(inbox);
        shadowOf(network).setActiveNetworkInfo(online);
        idle(1500);
        add("just arrived", 20, new Flags());
        // pull() returns early while the layout still shows refreshing, so this second pull
        // refreshes only if the offline pull ended its refreshing state.
        pull(inbox);
        waitFor("the new mail", () -> subjects(inbox).size() == 2);
    }

    @Test
    public void aNextPageThatFailsToLoadHidesItsFooter() throws Exception {
        for (int i = 1; i <= 20; i++) add("mail " + i, i, new Flags());
        signIn();
        MailFragment inbox = open(new CheckNewEmailFragment(), "INBOX", 1, 0);
        waitFor("the first page", () -> subjects(inbox).size() == 16 && !inbox.loading);

        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network goes away only after the first page has loaded, so the failure lands on the
        // next-page request alone.
        shadowOf(network).setActiveNetworkInfo(null);
        inbox.getRecyclerView().recyclerView.scrollToPosition(15);
        // The adapter's loading flag drives the footer row; its turning false shows the failed
        // page was cleared rather than left spinning.
        waitFor("the footer hidden", () -> !inbox.getMAdapter().isLoading);
        // Still sixteen: the failed page added nothing and removed nothing.
        assertEquals(16, subjects(inbox).size());
    }

    // --- helpers

    /** Signs in with typed servers; the result comes back on the main thread. */
    private void signIn() throws InterruptedException {
        AtomicReference<Account> account = new AtomicReference<>();
        JavaMailApi.getInstance()
                .signIn(EMAIL, PASSWORD, "127.0.0.1", "3994", "127.0.0.1", "3466", true, false, 3)
                .subscribe(account::set, Throwable::printStackTrace);
        waitFor("the sign-in", () -> account.get() != null);
        // The fragments and the drawer read the current account, so it has to be set before open()
        // or updateHeader.
        AccountManager.INSTANCE.setCurrentAccount(account.get());
    }

    /** Hosts the fragment with the shared view model set as MainActivity.switchFolder sets it. */
    private MailFragment open(MailFragment fragment, String folder, int type, int filter) {
        MailboxHostActivity host = Robolectric.buildActivity(MailboxHostActivity.class).setup().get();
        // Scoped to the host activity, so the fragment and sharedViewModel obtain this same
        // instance.
        AccountsViewModel viewModel = new ViewModelProvider(host).get(AccountsViewModel.class);
        viewModel.folderApiName.setValue(folder);
        viewModel.folderType = type;
        viewModel.filterType = filter;
        // The view model is filled before the fragment is added so it reads folder, type and
        // filter on creation; commitNow finishes the transaction at once, so the fragment's views
        // exist on return.
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, fragment).commitNow();
        return fragment;
    }

    private static AccountsViewModel sharedViewModel(MailFragment fragment) {
        return new ViewModelProvider(fragment.requireActivity()).get(AccountsViewModel.class);
    }

    private static List<String> subjects(MailFragment fragment) {
        List<String> subjects = new ArrayList<>();
        for (Email email : fragment.getMAdapter().emails) subjects.add(email.subject);
        return subjects;
    }

    /** A pull as the layout takes it: refused while refreshing, else it shows refreshing and notifies. */
    private static void pull(MailFragment fragment) throws Exception {
        SwipeRefreshLayout swipe = fragment.getSwipeRefreshLayout();
        if (swipe.isRefreshing()) return;
        swipe.setRefreshing(true);
        // The listener is read from a private field, so this breaks if SwipeRefreshLayout renames
        // it; a layout with no listener set makes onRefresh throw a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private MailFolder inbox() {
        return greenMail.getManagers().getImapHostManager().getFolder(user, "INBOX");
    }

    /** A mail sent the given number of minutes after the start of the test's hour. */
    private MimeMessage message(String subject, int minute) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress("friend@localhost", "Friend"));
        message.setRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(EMAIL));
        message.setSubject(subject);
        // Each body reads "body of" plus the subject, which the preview test matches on.
        message.setText("body of " + subject);
        message.setSentDate(new Date(start + minute * 60_000L));
        message.saveChanges();
        return message;
    }

    private void add(String subject, int minute, Flags flags) throws Exception {
        // The internal date given to the server matches the sent date, e.g. minute 10 is start +
        // 600,000 ms for both.
        inbox().appendMessage(message(subject, minute), flags, new Date(start + minute * 60_000L));
    }

    private void addWithAttachment(String subject, int minute) throws Exception {
        MimeMessage message = message(subject, minute);
        MimeBodyPart body = new MimeBodyPart();
        body.setText("see the file");
        MimeBodyPart file = new MimeBodyPart();
        file.setContent("attached content", "text/plain");
        file.setFileName("notes.txt");
        file.setDisposition(MimeBodyPart.ATTACHMENT);
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(body);
        multipart.addBodyPart(file);
        message.setContent(multipart);
        message.saveChanges();
        inbox().appendMessage(message, new Flags(), new Date(start + minute * 60_000L));
    }

    /** Runs the main looper (Rx main thread, LiveData, coroutines) until the condition holds. */
    private static void idle(long millis) throws InterruptedException {
        // Time-boxed rather than conditional: it idles the looper and sleeps 50 ms per round until
        // the time runs out, so 1500 ms gives about 30 rounds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
