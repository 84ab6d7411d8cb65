/*
 * Robolectric tests of the app's view on the after-call screen. Each call is simulated in two
 * steps: a phone-state broadcast carrying the number, then CallerIdActivity built with a "phone"
 * extra. ContactsProvider is registered under the contacts authority in setUp, so the app's
 * contact queries and inserts go to its in-memory lists. Tests seed it with add and read it back
 * with emailsOf. The flows covered are: a known contact's address is offered and Send starts a
 * mailto compose screen; toggling Edit twice saves a new address; and an address added for an
 * unknown caller is offered on the next call.
 */
package com.cyvara.email.aftercall;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.calldorado.ui.aftercall.CallerIdActivity;
import com.cyvara.email.R;
import com.cyvara.email.userinterface.compose.ComposeFromOtherAppActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a call, the app's own view on the SDK's after-call screen offers a mail to the caller. */
@RunWith(RobolectricTestRunner.class)
public class AfterCallTest {
    /**
     * Used both as the broadcast extra and as the provider's lookup key; the provider compares the
     * number exactly, so the two must be the same string.
     */
    private static final String NUMBER = "+4512345678";

    private Application app;
    private ContactsProvider contacts;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A new provider is set up for each test, so contacts added in one test never reach
        // another.
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** The phone-state broadcast of a call from the number, then the SDK's after-call screen for it. */
    private Activity afterCall(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Runs the broadcast's receivers before the screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        // setup() drives the activity through create, start and resume, so its views are filled in
        // when it is returned.
        return Robolectric.buildActivity(CallerIdActivity.class,
                new Intent(app, CallerIdActivity.class).putExtra("phone", number)).setup().get();
    }

    private static String text(Activity screen, int id) {
        // The view with this id must be an EditText, or the cast throws.
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCallFromAContactOffersAMailToTheirAddress() {
        // Contact "7" has raw contact "107" in the provider, which matters if the screen later
        // inserts an address.
        contacts.add(NUMBER, "7", "ann@example.test");
        Activity screen = afterCall(NUMBER);
        assertEquals("ann@example.test", text(screen, R.id.et_saved_email));

        ((EditText) screen.findViewById(R.id.et_subject)).setText("Our call");
        screen.findViewById(R.id.bt_send).performClick();
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(ComposeFromOtherAppActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals("mailto", compose.getData().getScheme());
        // For a mailto URI the scheme-specific part is the address itself.
        assertEquals("ann@example.test", compose.getData().getSchemeSpecificPart());
        assertEquals("Our call", compose.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void anEditedAddressGoesToTheContactAndIsOfferedNextTime() {
        contacts.add(NUMBER, "7", "ann@example.test");
        Activity screen = afterCall(NUMBER);
        // The first Edit click opens the field for editing; the second click on the same button,
        // further down, ends editing and saves.
        screen.findViewById(R.id.bt_edit).performClick();
        ((EditText) screen.findViewById(R.id.et_saved_email)).setText("ann@work.test");
        // While the address is being edited, Send does nothing.
        screen.findViewById(R.id.bt_send).performClick();
        // Nothing is started while editing is open.
        assertNull(shadowOf(app).getNextStartedActivity());
        screen.findViewById(R.id.bt_edit).performClick();

        // The edited address is added as a new row and the old one is kept, both under contact 7
        // in insertion order.
        assertEquals(asList("ann@example.test", "ann@work.test"), contacts.emailsOf("7"));
        // A fresh call screen for the same number offers the newer address.
        assertEquals("ann@work.test", text(afterCall(NUMBER), R.id.et_saved_email));
    }

    @Test
    public void anAddressAddedForAnUnknownCallerIsOfferedOnTheirNextCall() {
        Activity screen = afterCall(NUMBER);
        // With no matching contact, the write-mail section starts hidden; saving an address makes
        // it visible.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_write_email).getVisibility());
        screen.findViewById(R.id.bt_add).performClick();
        ((EditText) screen.findViewById(R.id.et_typed_email)).setText("bob@example.test");
        screen.findViewById(R.id.bt_save).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_write_email).getVisibility());

        assertEquals("bob@example.test", text(afterCall(NUMBER), R.id.et_saved_email));
    }

    /** The phone's contacts as the contacts provider answers: numbers, and e-mail rows per contact. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * One contact per number: adding the same number again overwrites its contact id.
         */
        private final Map<String, String> idByNumber = new HashMap<>();
        /**
         * A list, so duplicate addresses are kept and order is insertion order.
         */
        private final List<String[]> emails = new ArrayList<>(); // {contact id, address}

        void add(String number, String contactId, String email) {
            idByNumber.put(number, contactId);
            emails.add(new String[]{contactId, email});
        }

        /** A contact's raw contact: its own id, unlike the contact's. */
        static String rawIdOf(String contactId) {
            // Derives the raw id by adding 100, e.g. "7" becomes "107"; a non-numeric id makes
            // parseInt throw.
            return String.valueOf(100 + Integer.parseInt(contactId));
        }

        List<String> emailsOf(String contactId) {
            List<String> found = new ArrayList<>();
            for (String[] row : emails) if (row[0].equals(contactId)) found.add(row[1]);
            return found;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Dispatches on the first path segment: phone_lookup answers with a contact id,
            // raw_contacts with raw ids, and any other URI is treated as an e-mail data query.
            if (uri.getPathSegments().get(0).equals("phone_lookup")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID});
                // The last segment is the number; an unknown number gives an empty cursor, not
                // null.
                String id = idByNumber.get(uri.getLastPathSegment());
                if (id != null) cursor.addRow(new Object[]{id});
                return cursor;
            }
            if (uri.getPathSegments().get(0).equals("raw_contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.RawContacts._ID});
                for (String id : idByNumber.values()) {
                    // Matches the selection text exactly, e.g. "contact_id = 7"; a selection built
                    // with ? arguments or other spacing matches nothing.
                    if (selection.equals(ContactsContract.RawContacts.CONTACT_ID + " = " + id)) cursor.addRow(new Object[]{rawIdOf(id)});
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{Email.DATA});
            for (String[] row : emails) {
                // Returns every address stored for the contact named in the selection, in
                // insertion order.
                if (selection.equals(Email.CONTACT_ID + " = " + row[0])) cursor.addRow(new Object[]{row[1]});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            for (String id : idByNumber.values()) {
                // Finds the contact whose raw id equals the row's RAW_CONTACT_ID, e.g. "107" adds
                // the address under contact "7".
                if (rawIdOf(id).equals(values.getAsString(ContactsContract.Data.RAW_CONTACT_ID))) {
                    emails.add(new String[]{id, values.getAsString(Email.ADDRESS)});
                    // The returned id is the new list size, e.g. 2 after the second address.
                    return ContentUris.withAppendedId(uri, emails.size());
                }
            }
            return null; // no such raw contact
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
