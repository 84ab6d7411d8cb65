package com.cyvara.email.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.userinterface.compose.ComposeFromOtherAppActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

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
        assertEquals("line one\nline two", ((EditText) activity.findViewById(R.id.edt_compose_mail)).getText().toString());
        Contact to = ((ReceptionInputView) activity.findViewById(R.id.item_to)).getListContact().get(0);
        assertEquals("ann@localhost", to.email);
        assertEquals(1, activity.getAttachFileList().size());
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
        assertEquals("ContactsRestore.vcf", activity.getAttachFileList().get(0).name);
    }

    @Test
    public void aMailtoLinkFillsTheRecipient() {
        Intent link = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:bob@localhost"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComposeFromOtherAppActivity activity = open(link);
        assertEquals("bob@localhost",
                ((ReceptionInputView) activity.findViewById(R.id.item_to)).getListContact().get(0).email);
    }
}
