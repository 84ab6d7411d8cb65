/*
 * Checks how contacts are built from the inbox and how the contact screen hands off to other
 * screens. setUp seeds three inbox mails from two named senders and signs in. One test adds
 * CheckNewEmailFragment over INBOX and polls Room until both senders are stored as contacts. The
 * other opens DetailContactActivity with a name and address, follows its search button to
 * SearchMailOfContactActivity (built here from the captured intent), checks the Contact in the
 * compose intent, and presses the toolbar's navigation button.
 */
package com.cyvara.email.actions;

import static com.cyvara.email.actions.ActionsServer.EMAIL;
import static com.cyvara.email.actions.ActionsServer.onIo;
import static com.cyvara.email.actions.ActionsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.userinterface.compose.ComposeToSpecificContactActivity;
import com.cyvara.email.userinterface.detail.DetailContactActivity;
import com.cyvara.email.userinterface.detail.search.SearchMailOfContactActivity;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.fragment.CheckNewEmailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import email.viewmodel.AccountsViewModel;

/**
 * Contacts collected from the synced inbox, and the contact screen the detail view's sender
 * opens: its search button lists the contact's mails, its write button composes to them.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ContactsTest {

    private ActionsServer server;

    @Before
    public void setUp() throws Exception {
        server = new ActionsServer().start();
        // The "Name <address>" form gives each sender a display name; contacts() rebuilds the same
        // form for comparison.
        server.add("lunch", "Boss <boss@localhost>", 10);
        server.add("holiday plans", "Friend <friend@localhost>", 20);
        // Boss sends lunch at minute 10 and budget at minute 30; Friend sends only holiday plans.
        server.add("budget", "Boss <boss@localhost>", 30);
        server.signIn(EMAIL);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theInboxSyncCollectsTheSenders() throws Exception {
        ActionsHostActivity host = Robolectric.buildActivity(ActionsHostActivity.class).setup().get();
        // The folder is set to INBOX on the host's AccountsViewModel before the fragment is
        // committed.
        new ViewModelProvider(host).get(AccountsViewModel.class).folderApiName.setValue("INBOX");
        // commitNow adds the fragment at once, so its work starts before the wait.
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment_container, new CheckNewEmailFragment()).commitNow();

        // containsAll lets other contacts exist as well; on a timeout the message lists the
        // contacts found.
        waitFor("the senders as contacts", () -> contacts().containsAll(Arrays.asList("Boss <boss@localhost>", "Friend <friend@localhost>")),
                ContactsTest::contacts);
    }

    @Test
    public void theContactScreenListsTheirMailsAndWritesToThem() throws Exception {
        // The name and address go in as string extras; the compose intent later carries them back
        // as a Contact.
        Intent open = new Intent().putExtra("BUNDLE_KEY_CONTACT_NAME", "Boss").putExtra("BUNDLE_KEY_CONTACT_EMAIL", "boss@localhost");
        DetailContactActivity contact = Robolectric.buildActivity(DetailContactActivity.class, open).setup().get();

        contact.findViewById(R.id.btn_search_mail).performClick();
        // Robolectric records the started intent without launching it, so the test builds the
        // search screen from that intent itself.
        Intent search = shadowOf(contact).getNextStartedActivity();
        assertEquals(SearchMailOfContactActivity.class.getName(), search.getComponent().getClassName());
        SearchMailOfContactActivity mails = Robolectric.buildActivity(SearchMailOfContactActivity.class, search).setup().get();
        List<Fragment> shown = mails.getSupportFragmentManager().getFragments();
        // Exactly one fragment, the MailFragment cast next.
        assertEquals(1, shown.size());
        MailFragment list = (MailFragment) shown.get(0);
        // Boss's two mails newest first (budget at 30 before lunch at 10), and not Friend's mail.
        // The current list is printed on a timeout.
        waitFor("the contact's mails", () -> subjects(list).equals(Arrays.asList("budget", "lunch")), () -> subjects(list));

        contact.findViewById(R.id.btn_send_new_mail).performClick();
        Intent compose = shadowOf(contact).getNextStartedActivity();
        assertEquals(ComposeToSpecificContactActivity.class.getName(), compose.getComponent().getClassName());
        // Read back with getSerializableExtra, so Contact travels as a Serializable extra.
        Contact to = (Contact) compose.getSerializableExtra("EXTRA_CONTACT_TO_COMPOSE_MAIL");
        assertEquals("boss@localhost", to.email);
        assertEquals("Boss", to.name);

        Toolbar toolbar = contact.findViewById(R.id.tool_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton in the toolbar, the navigation button among them; the
            // screen must then be finishing.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(contact.isFinishing());
    }

    private static List<String> subjects(MailFragment fragment) {
        List<String> subjects = new ArrayList<>();
        // Reads the adapter's list as it is at the moment of the call, which is why the test polls
        // it.
        for (Email email : fragment.getMAdapter().emails) subjects.add(email.subject);
        return subjects;
    }

    private static List<String> contacts() {
        List<String> contacts = new ArrayList<>();
        for (Contact contact : onIo(() -> RoomDbHelper.getInstance().database.contactDao().getContacts())) {
            contacts.add(contact.name + " <" + contact.email + ">");
        }
        return contacts;
    }
}
