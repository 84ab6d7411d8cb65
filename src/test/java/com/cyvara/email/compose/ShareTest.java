/*
 * Checks that share intents and mailto links sent to this app resolve to
 * ComposeFromOtherAppActivity and open it with fields and attachments filled in. open() asks the
 * package manager which activity takes the intent, asserts it is that class, and only then builds
 * the activity with the intent. Each intent is limited to this app's package, so resolution tests
 * its own manifest filters. The gallery test also registers MediaImages under the "media"
 * authority and a fake media documents provider. The shared document Uri then resolves to a file
 * path.
 */
package com.cyvara.email.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.EditText;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.userinterface.compose.ComposeFromOtherAppActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPackageManager;

/** Other apps reach compose through the manifest's share and mailto filters and find it filled in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ShareTest {
    private ComposeServer server;

    @Before
    public void setUp() throws Exception {
        server = new ComposeServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The activity the system would pick for the intent, started with it. */
    private static ComposeFromOtherAppActivity open(Intent intent) {
        // Resolution goes through the package manager rather than naming the class, so a missing
        // or changed manifest filter fails here with the intent in the message.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + intent, target);
        assertEquals(ComposeFromOtherAppActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(ComposeFromOtherAppActivity.class, intent).setup().get();
    }

    @Test
    public void aSharedFileOpensComposeFilledIn() throws Exception {
        File file = File.createTempFile("minutes", ".txt");
        Files.write(file.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(Intent.EXTRA_EMAIL, new String[]{"ann@localhost"})
                .putExtra(Intent.EXTRA_SUBJECT, "Minutes")
                .putExtra(Intent.EXTRA_TEXT, "line one\nline two")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        ComposeFromOtherAppActivity activity = open(share);

        assertEquals("Minutes", ((EditText) activity.findViewById(R.id.edt_subject)).getText().toString());
        // The newline in EXTRA_TEXT must survive into the body field unchanged.
        assertEquals("line one\nline two", ((EditText) activity.findViewById(R.id.edt_compose_mail)).getText().toString());
        Contact to = ((ReceptionInputView) activity.findViewById(R.id.item_to)).getListContact().get(0);
        assertEquals("ann@localhost", to.email);
        assertEquals(1, activity.getAttachFileList().size());
        // The attachment keeps the shared file's own name.
        assertEquals(file.getName(), activity.getAttachFileList().get(0).name);
    }

    @Test
    public void aSharedContactCardIsAttached() throws Exception {
        File card = File.createTempFile("contact", ".txt");
        Files.write(card.toPath(), "BEGIN:VCARD\nFN:Ann\nEND:VCARD\n".getBytes(StandardCharsets.UTF_8));
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/x-vcard")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(card));
        ComposeFromOtherAppActivity activity = open(share);
        assertEquals(1, activity.getAttachFileList().size());
        // A vCard share is attached under the fixed name "ContactsRestore.vcf", not the temp
        // file's name.
        assertEquals("ContactsRestore.vcf", activity.getAttachFileList().get(0).name);
    }

    /** The media store's images, one row per id; a selection by _id gives only that row. */
    public static class MediaImages extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider. An image's id is
         * its 1-based position, so "beach" is 1 and "party" is 2.
         */
        static final List<File> IMAGES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_data"});
            for (int id = 1; id <= IMAGES.size(); id++) {
                // With selection "_id=?", only the row whose id equals the first argument is
                // added; any other selection returns every row. The short-circuit means
                // selectionArgs is read only in the "_id=?" case, so null args are fine otherwise.
                // For example, argument "2" gives only the "party" path.
                if (!"_id=?".equals(selection) || String.valueOf(id).equals(selectionArgs[0])) {
                    rows.addRow(new Object[]{IMAGES.get(id - 1).getPath()});
                }
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as JPEG, matching the type of the share intent.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported by this provider: insert gives null and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aSharedGalleryImageAttachesThatImage() throws Exception {
        // Cleared first so the ids start at 1 again, with "beach" as 1 and "party" as 2.
        MediaImages.IMAGES.clear();
        for (String name : new String[]{"beach", "party"}) {
            File image = File.createTempFile(name, ".jpg");
            Files.write(image.toPath(), name.getBytes(StandardCharsets.UTF_8));
            MediaImages.IMAGES.add(image);
        }
        // "media" is the MediaStore authority, so the app's media queries reach MediaImages.
        Robolectric.setupContentProvider(MediaImages.class, "media");
        // the system's media documents provider, which the gallery's share hands out document Uris of
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName documents = new ComponentName("com.android.providers.media", "MediaDocumentsProvider");
        PackageInfo mediaPackage = new PackageInfo();
        mediaPackage.packageName = documents.getPackageName();
        packages.installPackage(mediaPackage);
        ProviderInfo provider = packages.addProviderIfNotPresent(documents);
        provider.authority = "com.android.providers.media.documents";
        packages.addOrUpdateProvider(provider);
        // The PROVIDER_INTERFACE filter on the documents authority makes a Uri of that authority
        // count as a document Uri.
        packages.addIntentFilterForProvider(documents, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));

        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(Intent.EXTRA_STREAM, DocumentsContract.buildDocumentUri(provider.authority, "image:2"));
        ComposeFromOtherAppActivity activity = open(share);
        assertEquals(1, activity.getAttachFileList().size());
        // The attachment path must be the file path that MediaImages returns for id 2.
        assertEquals(MediaImages.IMAGES.get(1).getPath(), activity.getAttachFileList().get(0).path);
    }

    @Test
    public void aMailtoLinkFillsTheRecipient() {
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@localhost"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComposeFromOtherAppActivity activity = open(link);
        // The address after "mailto:" becomes the first To contact.
        assertEquals("bob@localhost",
                ((ReceptionInputView) activity.findViewById(R.id.item_to)).getListContact().get(0).email);
    }
}
