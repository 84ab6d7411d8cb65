/*
 * Checks the reply, reply-all and forward screens against one mail stored in Room before each
 * test. setUp writes mail "42" in INBOX from friend@localhost, with To holding the account's own
 * address and Ann, Cc holding Carl, an HTML body and one attachment backed by a temp file. open()
 * starts a screen with the same id and folder extras the detail screen passes, and waits until the
 * original mail has loaded. The tests then read the To and Cc inputs, the normalised subject and
 * the HTML body. Two tests first change the stored mail, giving it a deeper "Re:" subject or
 * putting it in Sent.
 */
package com.cyvara.email.compose;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.entity.EmailFolder;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.cyvara.email.userinterface.compose.reply.ForwardActivity;
import com.cyvara.email.userinterface.compose.reply.ReplyActivity;
import com.cyvara.email.userinterface.compose.reply.ReplyAllActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Reply, reply all and forward of a mail stored in Room, opened as the detail screen opens them. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReplyForwardTest {
    private ComposeServer server;
    /**
     * A temp file with real content, so forward has an existing local file to attach.
     */
    private File file;

    @Before
    public void setUp() throws Exception {
        server = new ComposeServer().start();
        file = File.createTempFile("plan", ".txt");
        Files.write(file.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
        Email original = new Email("42");
        original.accountEmail = ComposeServer.EMAIL;
        original.folderName = "INBOX";
        original.fromAddress = "friend@localhost";
        original.fromName = "Friend";
        // The account's own address sits in To so reply-all can be checked to leave it out.
        original.toAddress = new ArrayList<>(Arrays.asList(new Contact(ComposeServer.EMAIL, "Me"), new Contact("ann@localhost", "Ann")));
        original.ccAddress = new ArrayList<>(Collections.singletonList(new Contact("carl@localhost", "Carl")));
        original.subject = "Plans";
        original.body = "<p>see you at noon</p>";
        original.dateLong = System.currentTimeMillis();
        EmailAttachmentFile attachment = new EmailAttachmentFile();
        attachment.name = file.getName();
        attachment.path = file.getAbsolutePath();
        // The downloaded path points at the temp file, which is what forward is expected to carry
        // over.
        attachment.setPathDownloaded(file.getAbsolutePath());
        original.attachFiles = new ArrayList<>(Collections.singletonList(attachment));
        // Written before any screen opens, since each screen reads the mail by id "42" and folder
        // "INBOX".
        ComposeServer.onIo(() -> RoomDbHelper.getInstance().database.emailDao().insertOne(original));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The cast inside the wait means the screen must be ReplyActivity or a subclass, or the wait
     * throws ClassCastException. The wait returns only once detailEmail is loaded, so later reads
     * see the filled-in form.
     */
    private <T extends ComposeMailActivity> T open(Class<T> screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("BUNDLE_KEY_EMAIL_ID", "42").putExtra("BUNDLE_KEY_FOLDER_NAME", "INBOX");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor("the original mail", () -> ((ReplyActivity) activity).detailEmail != null);
        return activity;
    }

    private static List<String> addresses(ComposeMailActivity activity, int field) {
        List<String> list = new ArrayList<>();
        // Keeps the order of the input view, which the assertions rely on, for example Ann before
        // Carl in Cc.
        for (Contact contact : ((ReceptionInputView) activity.findViewById(field)).getListContact()) list.add(contact.email);
        return list;
    }

    private static String subject(ComposeMailActivity activity) {
        // the prefix string ends in a space and the parts are joined with one more
        return ((EditText) activity.findViewById(R.id.edt_subject)).getText().toString().replaceAll("\\s+", " ");
    }

    @Test
    public void replyGoesToTheSenderWithReAndTheQuote() throws Exception {
        ReplyActivity activity = open(ReplyActivity.class);
        assertEquals(Collections.singletonList("friend@localhost"), addresses(activity, R.id.item_to));
        assertEquals("Re: Plans", subject(activity));
        // The body is passed as the failure message, so a failing check prints the HTML that was
        // built.
        assertTrue(activity.getHtmlBody(), activity.getHtmlBody().contains("border-left: 1px solid #4b89dc"));
        assertTrue(activity.getHtmlBody(), activity.getHtmlBody().contains("see you at noon"));
        // the quote shows under the body when asked for
        activity.findViewById(R.id.btn_show_detail_mail).performClick();
        // The quote panel is expected to be visible only after the button's click.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnl_show_detail_mail).getVisibility());
    }

    @Test
    public void replyAllCopiesTheOthersButNotMe() throws Exception {
        ReplyAllActivity activity = open(ReplyAllActivity.class);
        // Reply-all sends To to the sender alone and moves the other recipients to Cc, with the
        // account's own address dropped from both.
        assertEquals(Collections.singletonList("friend@localhost"), addresses(activity, R.id.item_to));
        assertEquals(Arrays.asList("ann@localhost", "carl@localhost"), addresses(activity, R.id.item_cc));
        assertEquals("Re: Plans", subject(activity));
        assertTrue(activity.getHtmlBody().contains("see you at noon"));
    }

    @Test
    public void forwardTakesFwdTheQuoteAndTheAttachments() throws Exception {
        ForwardActivity activity = open(ForwardActivity.class);
        assertEquals("Fwd: Plans", subject(activity));
        assertTrue(activity.getHtmlBody().contains("see you at noon"));
        // Exactly one attachment is expected, the one stored with the original mail.
        assertEquals(1, activity.getAttachFileList().size());
        assertEquals(file.getAbsolutePath(), activity.getAttachFileList().get(0).getPathDownloaded());
    }

    @Test
    public void aSecondReplyCountsTheRe() throws Exception {
        ComposeServer.onIo(() -> {
            // The row is read back and rewritten with a subject that already holds two "Re:"
            // prefixes.
            Email again = RoomDbHelper.getInstance().database.emailDao().getEmailById("42", "INBOX");
            again.subject = "Re: Re: Plans";
            return RoomDbHelper.getInstance().database.emailDao().insertOne(again);
        });
        // Two existing "Re:" plus this reply give a count of three, shown as "Re[3]:".
        assertEquals("Re[3]: Plans", subject(open(ReplyActivity.class)));
    }

    @Test
    public void replyAllToMySentMailKeepsItsCc() throws Exception {
        ComposeServer.onIo(() -> {
            // The same mail is written again with folderName "Sent", and the screen below opens it
            // from there.
            Email sent = RoomDbHelper.getInstance().database.emailDao().getEmailById("42", "INBOX");
            sent.folderName = "Sent";
            return RoomDbHelper.getInstance().database.emailDao().insertOne(sent);
        });
        // A Sent folder entry is added to the account before it is made current, so the reply
        // screen reads an account that lists it.
        server.account.listAnotherFolder.add(0, new EmailFolder("Sent", null, "Sent", null, null, 2));
        AccountManager.INSTANCE.setCurrentAccount(server.account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyAllActivity.class)
                .putExtra("BUNDLE_KEY_EMAIL_ID", "42").putExtra("BUNDLE_KEY_FOLDER_NAME", "Sent");
        ReplyAllActivity activity = Robolectric.buildActivity(ReplyAllActivity.class, intent).setup().get();
        waitFor("the original mail", () -> activity.detailEmail != null);
        // For a mail in Sent, the original To minus the own address becomes To and the Cc stays as
        // it was. The sender friend@localhost is addressed in neither field.
        assertEquals(Collections.singletonList("ann@localhost"), addresses(activity, R.id.item_to));
        assertEquals(Collections.singletonList("carl@localhost"), addresses(activity, R.id.item_cc));
    }
}
