/*
 * Drives the mail detail screens against a real GreenMail server over IMAPS and SMTPS on dynamic
 * ports. setUp seeds two mails, the newer one carrying notes.txt, then signs in through
 * JavaMailApi and fetches the inbox. It stores that list in Room off the main thread, so the
 * detail screens find the mails by id. Each test builds activities with Robolectric and uses
 * waitFor to poll while background IMAP and Room work completes. Assertions check the views and
 * also the server's own state, such as the SEEN flag read back from GreenMail's store.
 */
package com.cyvara.email.detail;

import static com.cyvara.email.Wait.waitFor;
import com.cyvara.email.AppProcess;
import com.cyvara.email.GreenMailTrust;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.RoomDbHelper;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.services.EmailService;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;
import com.cyvara.email.userinterface.detail.DetailMailContainerActivity;
import com.cyvara.email.userinterface.detail.DetailMailItemFragment;
import com.cyvara.email.userinterface.detail.customview.MoreInfoToCcBccDetailMailView;
import com.cyvara.email.userinterface.detail.customview.MyLetterTextView;
import com.cyvara.email.userinterface.detail.downloadattachment.DownloadAttachmentActivity;
import com.cyvara.email.userinterface.other.NotificationActionReplyActivity;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import app.mail.sync.JavaMailApi;
import app.ui.dialog.FileUtils;
import app.ui.support.EmailUtils;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Reading a mail against an embedded GreenMail (IMAPS): the detail screen the notification's tap
 * opens, swiping to the next mail, and an attachment's download screen (download, open, save,
 * cancel). GreenMail's certificate is trusted through a trust store made from it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DetailMailTest {

    private static final String EMAIL = "user@localhost";
    private static final String PASSWORD = "secret";
    /**
     * dynamicPort lets GreenMail pick free ports; sign-in reads the real ones back from
     * greenMail.getImaps() and getSmtps().
     */
    private static final ServerSetup IMAPS = new ServerSetup(3993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS).dynamicPort();
    private static final ServerSetup SMTPS = new ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS).dynamicPort();

    static {
        // Runs once when the class loads, before any sign-in opens a TLS connection.
        GreenMailTrust.install();
    }

    private Application app;
    private GreenMail greenMail;
    private GreenMailUser user;
    private Account account;
    private List<Email> inbox;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Rebuilds the app's singletons so no database or preferences carry over from an earlier
        // test.
        AppProcess.restart();
        greenMail = new GreenMail(new ServerSetup[]{IMAPS, SMTPS});
        greenMail.start();
        user = greenMail.setUser(EMAIL, EMAIL, PASSWORD);
        MailFolder folder = greenMail.getManagers().getImapHostManager().getFolder(user, "INBOX");
        long now = System.currentTimeMillis();
        // Dated two minutes and one minute ago: "second mail" is newer, so it sits at position 0
        // of the newest-first list and is the one with the attachment.
        folder.appendMessage(message("first mail", "hello from the first mail", null, now - 120_000), new Flags(), new Date(now - 120_000));
        folder.appendMessage(message("second mail", "the second one", "notes.txt", now - 60_000), new Flags(), new Date(now - 60_000));
        // Clears the singleton so getInstance connects to this test's server and ports.
        JavaMailApi.instance = null;
        // sign-in and the first page answer on the main thread, which this thread blocks on here
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // blockingFirst holds setUp until the sign-in has finished and produced the account.
        account = JavaMailApi.getInstance()
                .signIn(EMAIL, PASSWORD, "127.0.0.1", String.valueOf(greenMail.getImaps().getPort()),
                        "127.0.0.1", String.valueOf(greenMail.getSmtps().getPort()), true, false, 3).blockingFirst();
        AccountManager.INSTANCE.setCurrentAccount(account);
        // the list as the mailbox screen loads and stores it: newest first, bodies not fetched yet
        inbox = JavaMailApi.getInstance().getEmails("INBOX", account).blockingFirst();
        // Later main-thread work runs on the Robolectric looper again, which waitFor drives.
        RxAndroidPlugins.reset();
        // Room refuses the main thread, so the insert runs on another thread; get() waits for it
        // and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(
                () -> RoomDbHelper.getInstance().database.emailDao().insertAll(inbox)).get();
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        greenMail.stop();
    }

    @Test
    public void checkedNewMailOpensFromItsNotificationAndRepliesToTheSender() throws Exception {
        long now = System.currentTimeMillis();
        // Added after sign-in, so only a new check of the folder can find it.
        greenMail.getManagers().getImapHostManager().getFolder(user, "INBOX")
                .appendMessage(message("new mail", "just arrived", null, now), new Flags(), new Date(now));
        // JavaMail asks the open folder for news (NOOP) only after a second without commands
        Thread.sleep(1500);
        // Only create() is run on the service; the fetch itself is started by calling
        // fetchInboxEmails directly.
        Robolectric.buildService(EmailService.class).create().get().fetchInboxEmails(account);
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        waitFor("the new-mail notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);

        // The intent wrapped in the notification's PendingIntent, so the activity starts exactly
        // as a tap would start it.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        DetailMailContainerActivity activity = Robolectric.buildActivity(DetailMailContainerActivity.class, tap).setup().get();
        DetailMailItemFragment page = page(activity, 0);
        // The body arrives from the server after the screen opens, so the test waits for the
        // fetched text.
        waitFor("the body", () -> page.email != null && page.email.body != null && page.email.body.contains("just arrived"));
        assertEquals("new mail", ((TextView) page.requireView().findViewById(R.id.tv_subject)).getText().toString());
        // Checks what reached the WebView, not just the model.
        String shown = shadowOf((android.webkit.WebView) page.requireView().findViewById(R.id.wv_content_mail)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("just arrived"));
        // Opening the mail must set SEEN on the server itself.
        waitFor("SEEN on the server", () -> seen("new mail"));

        // actions[0] is the reply action, as the assertions on the reply screen show.
        Intent reply = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        NotificationActionReplyActivity screen = Robolectric.buildActivity(NotificationActionReplyActivity.class, reply).setup().get();
        waitFor("the mail to reply to", () -> screen.detailEmail != null);
        List<Contact> to = ((ReceptionInputView) screen.findViewById(R.id.item_to)).getListContact();
        assertEquals(1, to.size());
        // The reply goes to the sender that message() sets.
        assertEquals("friend@localhost", to.get(0).email);
        // Runs of whitespace are collapsed before comparing, so only the words of the subject
        // count.
        assertEquals("Re: new mail", ((EditText) screen.findViewById(R.id.edt_subject)).getText().toString().replaceAll("\\s+", " "));
    }

    @Test
    public void swipingShowsAndMarksTheNextMail() throws Exception {
        // Position 0 is the newest mail, "second mail".
        DetailMailContainerActivity activity = Robolectric.buildActivity(DetailMailContainerActivity.class, listTap(0)).setup().get();
        waitFor("SEEN on the server", () -> seen("second mail"));

        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        DetailMailItemFragment next = page(activity, 1);
        waitFor("the next mail", () -> next.email != null && "first mail".equals(next.email.subject));
        waitFor("the next mail SEEN on the server", () -> seen("first mail"));
        assertEquals("first mail", ((TextView) next.requireView().findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void arrowOpensTheRecipientPanel() throws Exception {
        DetailMailContainerActivity activity = Robolectric.buildActivity(DetailMailContainerActivity.class, listTap(0)).setup().get();
        DetailMailItemFragment page = page(activity, 0);
        waitFor("the mail", () -> page.email != null);

        page.requireView().findViewById(R.id.iv_show_detail_to_ccbcc).performClick();
        MoreInfoToCcBccDetailMailView panel = page.requireView().findViewById(R.id.more_info_cc_bcc_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The mail has only a To recipient, so the Cc/Bcc row stays hidden.
        assertEquals(EMAIL, panel.tvToMail.getText());
        assertEquals(View.GONE, panel.rltCcBccView.getVisibility());
    }

    @Test
    public void attachmentRowShowsTheFileName() throws Exception {
        DetailMailContainerActivity activity = Robolectric.buildActivity(DetailMailContainerActivity.class, listTap(0)).setup().get();
        // Page 0 is "second mail", the only mail with an attachment.
        RecyclerView files = page(activity, 0).requireView().findViewById(R.id.rv_attachments);
        waitFor("the attachment list", () -> files.getChildCount() > 0);
        TextView name = files.getChildAt(0).findViewById(R.id.tv_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("notes.txt", name.getText().toString());
    }

    @Test
    public void attachmentDownloadsOpensSavesAndIsReusedFromItsSavedPath() throws Exception {
        DownloadAttachmentActivity screen = openAttachment();
        // The action button reads "Open" once the file is fully downloaded.
        waitFor("the download", () -> ((Button) screen.findViewById(R.id.btn_action)).getText().toString().equals("Open"));
        String cached = screen.getSavedPath();
        // The cached file holds exactly the attachment part's text.
        assertEquals("attached content", new String(Files.readAllBytes(new File(cached).toPath()), StandardCharsets.UTF_8));

        // Opening hands the file to a viewer through a content URI, not a file path.
        screen.findViewById(R.id.btn_action).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());

        // save asks for the storage permission; once it is granted the file is saved
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_to_download));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeds the grant back the way the system would after the permission dialog.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        String saved = screen.getSavedPath();
        // Saving writes a second copy under the public directory for the file's name, apart from
        // the cache copy.
        assertNotEquals(cached, saved);
        assertTrue(saved, saved.startsWith(FileUtils.getPublicDirectoryForFile("notes.txt")) && new File(saved).exists());

        // the next visit opens the saved copy without asking the server
        greenMail.stop();
        DownloadAttachmentActivity again = openAttachment();
        assertEquals("Open", ((Button) again.findViewById(R.id.btn_action)).getText().toString());
        assertEquals(saved, again.getSavedPath());
    }

    @Test
    public void cancelledDownloadLeavesNoFile() throws Exception {
        // the server is slow: the mailbox stays busy until the user has cancelled
        Folder busy = JavaMailApi.getInstance().store.getFolder("INBOX");
        busy.open(Folder.READ_WRITE);
        JavaMailApi.getInstance().openFolders.put("INBOX", (com.sun.mail.imap.IMAPFolder) busy);
        DownloadAttachmentActivity screen;
        AsyncTask<?, ?, ?> task;
        synchronized (busy) {
            screen = openAttachment();
            // Captured now, so it can be polled after the lock is released.
            task = JavaMailApi.getInstance().downloadFileTask;
            assertEquals("Cancel", ((Button) screen.findViewById(R.id.btn_action)).getText().toString());
            screen.findViewById(R.id.btn_action).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the dialog's callbacks on the main looper while the download is still blocked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Leaving the synchronized block lets the download resume, see the cancel and finish.
        waitFor("the download to stop", () -> task.getStatus() == AsyncTask.Status.FINISHED);
        File cache = new File(FileUtils.getAttachmentCacheDir());
        String[] left = cache.list();
        // Nothing is left in the cache: the directory is either missing or empty.
        assertTrue(left == null || left.length == 0);
        assertEquals("Download", ((Button) screen.findViewById(R.id.btn_action)).getText().toString());
    }

    /** The detail screen opened from the list, as the mailbox's tap starts it. */
    private Intent listTap(int position) {
        // Extras as the mailbox screen sets them: the ids of the whole list, so swiping can reach
        // the other mails.
        Intent intent = new Intent(app, DetailMailContainerActivity.class);
        intent.putExtra("BUNDLE_KEY_LIST_EMAIL_IDS_TO_SHOW_DETAIL", EmailUtils.getEmailIds(inbox));
        intent.putExtra("BUNDLE_KEY_POSITION_OF_EMAIL_TO_SHOW_DETAIL", position);
        intent.putExtra("BUNDLE_KEY_FOLDER_API_NAME", "INBOX");
        intent.putExtra("BUNDLE_KEY_FOLDER_TYPE", 1);
        return intent;
    }

    /** Opens the mail with the file and taps its attachment; returns the download screen it starts. */
    private DownloadAttachmentActivity openAttachment() throws Exception {
        // Position 0 is "second mail", which carries notes.txt.
        DetailMailContainerActivity activity = Robolectric.buildActivity(DetailMailContainerActivity.class, listTap(0)).setup().get();
        DetailMailItemFragment page = page(activity, 0);
        RecyclerView files = page.requireView().findViewById(R.id.rv_attachments);
        waitFor("the attachment list", () -> files.getChildCount() > 0);
        files.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAttachmentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadAttachmentActivity.class, intent).setup().get();
    }

    /**
     * ViewPager2 adds pages later, so this polls until the page for that position exists and has a
     * view. The list carries the match out of the lambda.
     */
    private DetailMailItemFragment page(DetailMailContainerActivity activity, int position) throws Exception {
        List<DetailMailItemFragment> pages = new ArrayList<>();
        waitFor("page " + position, () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof DetailMailItemFragment && ((DetailMailItemFragment) f).position == position
                        && f.getView() != null) {
                    pages.add((DetailMailItemFragment) f);
                    return true;
                }
            }
            return false;
        });
        return pages.get(0);
    }

    /**
     * Checks the first stored message with that subject and returns false if none has it. Store
     * errors are rethrown unchecked.
     */
    private boolean seen(String subject) {
        try {
            for (StoredMessage stored : greenMail.getManagers().getImapHostManager().getFolder(user, "INBOX").getMessages()) {
                if (subject.equals(stored.getMimeMessage().getSubject())) {
                    return stored.isSet(Flags.Flag.SEEN);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** Runs the main looper while the app's background work (IMAP, Room) goes on, up to 20 s. */
    private static MimeMessage message(String subject, String text, String fileName, long date) throws Exception {
        // The sender is Friend at friend@localhost and the recipient is the test account. With a
        // file name, the message becomes a multipart: the text, plus an attachment part whose
        // content is "attached content".
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        message.setFrom(new InternetAddress("friend@localhost", "Friend"));
        message.setRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress(EMAIL));
        message.setSubject(subject);
        message.setSentDate(new Date(date));
        if (fileName == null) {
            message.setText(text);
        } else {
            MimeBodyPart body = new MimeBodyPart();
            body.setText(text);
            MimeBodyPart file = new MimeBodyPart();
            file.setContent("attached content", "text/plain");
            file.setFileName(fileName);
            file.setDisposition(MimeBodyPart.ATTACHMENT);
            MimeMultipart multipart = new MimeMultipart();
            multipart.addBodyPart(body);
            multipart.addBodyPart(file);
            message.setContent(multipart);
        }
        // Updates the MIME headers to match the content before GreenMail stores the message.
        message.saveChanges();
        return message;
    }
}
