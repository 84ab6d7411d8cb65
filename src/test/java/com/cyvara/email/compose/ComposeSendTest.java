/*
 * Robolectric tests that drive ComposeMailActivity against a ComposeServer, which signs in to a
 * fresh GreenMail before each test and stops it afterwards. write fills the subject and body, and
 * clickSend presses the Send menu item and idles the main looper. attach and browse go through the
 * attach button and the options dialog, then answer the started screen's result: with temp files
 * recorded in FilePickerManager, or with a content URI whose stream is registered. Delivery is
 * asynchronous, so tests poll GreenMail's received messages or the Room outbox with waitFor.
 */
package com.cyvara.email.compose;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import me.rosuh.filepicker.FilePickerActivity;
import me.rosuh.filepicker.config.FilePickerManager;

/** A new mail from the compose screen: send to the server, attachment rows, the no-recipient error, the outbox. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ComposeSendTest {
    /**
     * A new server for each test, so received messages and the account never carry over between
     * tests.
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

    private ComposeMailActivity openCompose() {
        // Granted before the activity is built, so the screen starts with storage access already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ComposeMailActivity.class).setup().get();
    }

    private static void write(ComposeMailActivity activity, String subject, String body) {
        ((EditText) activity.findViewById(R.id.edt_subject)).setText(subject);
        ((EditText) activity.findViewById(R.id.edt_compose_mail)).setText(body);
    }

    private static void clickSend(ComposeMailActivity activity) {
        // Idling runs the main-thread work the click posts; delivery to the server still happens
        // later, which is why the tests wait for it.
        shadowOf(activity).clickMenuItem(R.id.action_send);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sendsToTwoRecipientsWithAnAttachmentAndTheSignature() throws Exception {
        ComposeMailActivity activity = openCompose();
        ReceptionInputView to = activity.findViewById(R.id.item_to);
        to.addContact(new Contact("ann@localhost", "Ann"));
        to.addContact(new Contact("bob@localhost", "Bob"));
        write(activity, "Quarterly report", "Hello both, see https://example.org");

        File file = attach(activity, "report").get(0);
        assertEquals(1, activity.getAttachFileList().size());

        clickSend(activity);
        // GreenMail keeps one received message per delivered recipient, so two recipients give a
        // count of 2.
        waitFor("the mail at the server", () -> server.greenMail.getReceivedMessages().length == 2);

        MimeMessage received = server.greenMail.getReceivedMessages()[0];
        assertEquals("Quarterly report", received.getSubject());
        assertEquals(2, received.getRecipients(Message.RecipientType.TO).length);
        Multipart parts = (Multipart) received.getContent();
        // Part 0 is the HTML body; part 1 is the attachment.
        String html = (String) parts.getBodyPart(0).getContent();
        assertTrue(html, html.contains("Hello both"));
        // The plain URL typed in the body must arrive as a link.
        assertTrue(html, html.contains("<a href=\"https://example.org\">"));
        // the default signature arrives as the linked "sent from" footer, not as escaped text
        assertTrue(html, html.contains("Acme Messenger</a>"));
        assertEquals(file.getName(), parts.getBodyPart(1).getFileName());
        // A successful send closes the compose screen.
        assertTrue(activity.isFinishing());
    }

    /** The attach button, then "file" in the options, then the file picker answers with new text files. */
    private static List<File> attach(ComposeMailActivity activity, String... names) throws Exception {
        Intent picker = chooseAttachOption(activity, R.id.btn_pick_file);
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        List<File> files = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            // createTempFile uses the name only as a prefix and adds random characters, so each
            // call gives a distinct file.
            File file = File.createTempFile(name, ".txt");
            Files.write(file.toPath(), "numbers".getBytes(StandardCharsets.UTF_8));
            files.add(file);
            paths.add(file.getAbsolutePath());
        }
        // The picker's result intent is null, so the chosen paths are handed over through
        // FilePickerManager instead.
        FilePickerManager.saveData(paths);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        return files;
    }

    /** The attach button, then the given option; returns the screen that option starts. */
    private static Intent chooseAttachOption(ComposeMailActivity activity, int option) {
        activity.findViewById(R.id.btn_attachment).performClick();
        ShadowLooper.idleMainLooper();
        // Takes the first fragment as the options dialog, which holds while the dialog is the only
        // fragment added.
        DialogFragment options = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        options.requireView().findViewById(option).performClick();
        // Returns the intent the chosen option launched, which the caller answers with
        // receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** "Browse" in the attach options, answered with a document holding the given text. */
    private static void browse(ComposeMailActivity activity, Uri document, String text) {
        // Opening this URI through the content resolver yields the given text.
        shadowOf(activity.getContentResolver()).registerInputStream(document,
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        Intent chooser = chooseAttachOption(activity, R.id.btn_browse_files);
        // The chooser's answer carries the document as its data URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aBrowsedFileNamedLikeAnEarlierCopyIsAttachedWithItsOwnText() throws Exception {
        // A first compose screen copies its own notes.txt; the second screen then browses a
        // different document with the same file name.
        browse(openCompose(), Uri.parse("content://com.example.files/first/notes.txt"), "first notes");
        ComposeMailActivity activity = openCompose();
        browse(activity, Uri.parse("content://com.example.files/second/notes.txt"), "second notes");
        List<EmailAttachmentFile> attached = activity.getAttachFileList();
        assertEquals(1, attached.size());
        // The attached copy must hold the second document's text and not the earlier copy's.
        assertEquals("second notes", new String(Files.readAllBytes(new File(attached.get(0).path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void attachedFilesShowAsRowsAndADeletedOneIsNotSent() throws Exception {
        ComposeMailActivity activity = openCompose();
        ((ReceptionInputView) activity.findViewById(R.id.item_to)).addContact(new Contact("ann@localhost", "Ann"));
        write(activity, "two files", "one is removed");
        List<File> files = attach(activity, "first", "second");

        RecyclerView rows = activity.findViewById(R.id.rcv_attachment);
        // One row per attached file, in the order the files were picked.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            assertEquals(files.get(i).getName(), name.getText().toString());
        }
        rows.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // Removal may reach the list after a delay, so the test waits for the row count to drop.
        waitFor("one row left", () -> rows.getChildCount() == 1);
        assertEquals(files.get(1).getName(), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        clickSend(activity);
        waitFor("the mail at the server", () -> server.greenMail.getReceivedMessages().length == 1);
        Multipart parts = (Multipart) server.greenMail.getReceivedMessages()[0].getContent();
        // Two parts means the body plus the one remaining attachment.
        assertEquals(2, parts.getCount());
        assertEquals(files.get(1).getName(), parts.getBodyPart(1).getFileName());
    }

    @Test
    public void sendWithoutRecipientShowsItsError() {
        ComposeMailActivity activity = openCompose();
        write(activity, "nobody", "text");
        clickSend(activity);
        // No recipient gives an error dialog; the final assertion shows nothing reached the
        // server.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_content);
        assertEquals(activity.getString(R.string.msg_empty_to_address_recipient), message.getText().toString());
        assertEquals(0, server.greenMail.getReceivedMessages().length);
    }

    @Test
    public void sendWhileTheServerIsDownLandsInTheOutbox() throws Exception {
        ComposeMailActivity activity = openCompose();
        ((ReceptionInputView) activity.findViewById(R.id.item_to)).addContact(new Contact("ann@localhost", "Ann"));
        write(activity, "waiting", "for the server");
        // Stopping the server before Send makes delivery fail.
        server.greenMail.stop();
        clickSend(activity);
        // onIo queues each read behind the app's own Room work on the single io thread, so the
        // poll sees the outbox row once it has been written.
        waitFor("the outbox mail", () -> !ComposeServer.onIo(() -> RoomDbHelper.getInstance()
                .database.emailDao().getListEmailsNormal(ComposeServer.EMAIL, "outbox")).isEmpty());
        List<Email> outbox = ComposeServer.onIo(() -> RoomDbHelper.getInstance()
                .database.emailDao().getListEmailsNormal(ComposeServer.EMAIL, "outbox"));
        assertEquals("waiting", outbox.get(0).subject);
        waitFor("the error toast", () -> ShadowToast.getLatestToast() != null);
        // A failed send also shows the send-error toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sent_mail_error), ShadowToast.getTextOfLatestToast());
    }
}
