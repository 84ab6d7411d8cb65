/*
 * Tests for sending a photo with compression on. largePhoto writes a 1600 by 1200 JPEG of seeded
 * random pixels, which compresses poorly, so the file is large. sizeChoiceForSending turns the
 * preference on, attaches the file through the picker, presses Send and waits for the dialog that
 * lists sizes, then lays that list out by hand. One test picks the medium size and decodes the
 * delivered image's bounds. The other sends random bytes named .jpg and checks they still arrive
 * as an attachment.
 */
package com.cyvara.email.compose;

import static com.cyvara.email.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.compose.customview.ReceptionInputView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import me.rosuh.filepicker.config.FilePickerManager;

/** With compression on, a large photo is offered at four sizes and goes out at the size picked. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressTest {
    /**
     * A new server for each test, so the received count starts at zero.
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

    private static File largePhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        // A fixed seed gives the same image on every run.
        Random random = new Random(1);
        int[] pixels = new int[1600 * 1200];
        // Alpha forced opaque, with a random colour below 0xffffff.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        bitmap.setPixels(pixels, 0, 1600, 0, 0, 1600, 1200);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 on random pixels keeps the file large, which the test checks next.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** With compression on, attaches the file to a mail to Ann, presses Send and lays out the size choice. */
    private static RecyclerView sizeChoiceForSending(File file) throws Exception {
        // Set before the activity is built, so the screen starts with compression on.
        EmailPreferences.INSTANCE.setCompressFile(true);
        ComposeMailActivity activity = Robolectric.buildActivity(ComposeMailActivity.class).setup().get();
        ((ReceptionInputView) activity.findViewById(R.id.item_to)).addContact(new Contact("ann@localhost", "Ann"));
        ((EditText) activity.findViewById(R.id.edt_subject)).setText("photo");
        activity.openFilePicker();
        // No dialog is involved here: openFilePicker starts the picker directly.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        FilePickerManager.saveData(Collections.singletonList(file.getAbsolutePath()));
        // The picker's result has no data; the path is read from what FilePickerManager saved.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);

        shadowOf(activity).clickMenuItem(R.id.action_send);
        // Waits for the dialog that holds the size list, since Send reaches it asynchronously.
        waitFor("the size choice", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_attachted) != null);
        RecyclerView sizes = ShadowDialog.getLatestDialog().findViewById(R.id.rv_attachted);
        ShadowLooper.idleMainLooper();
        // The dialog's list is measured and laid out at 1000 by 1000 by hand so its rows get view
        // holders; without this, findViewHolderForAdapterPosition finds none.
        sizes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        sizes.layout(0, 0, 1000, 1000);
        return sizes;
    }

    @Test
    public void aLargePhotoGoesOutAtTheChosenSize() throws Exception {
        File photo = largePhoto();
        // Checks that the photo is over 51200 bytes before sending it.
        assertTrue(photo.length() > 51200);
        RecyclerView sizes = sizeChoiceForSending(photo);
        assertEquals(4, sizes.getAdapter().getItemCount());
        // small, medium, large, actual: medium keeps one pixel in four along each side
        TextView medium = (TextView) sizes.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(medium.getText().toString(), medium.getText().toString().startsWith(sizes.getContext().getString(R.string.medium_size)));
        medium.performClick();

        waitFor("the mail at the server", () -> server.greenMail.getReceivedMessages().length == 1);
        MimeMessage received = server.greenMail.getReceivedMessages()[0];
        Multipart parts = (Multipart) received.getContent();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Part 1 is the attachment; inJustDecodeBounds reads only its dimensions without decoding
        // pixels.
        try (InputStream in = parts.getBodyPart(1).getInputStream()) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Medium keeps one pixel in four per side: 1600 / 4 = 400 wide, 1200 / 4 = 300 high.
        assertEquals(400, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
    }

    @Test
    public void anUnreadablePhotoStillGoesOut() throws Exception {
        File broken = File.createTempFile("broken", ".jpg");
        // 60,000 random bytes that are not an image, under a .jpg name.
        byte[] noise = new byte[60_000];
        new Random(1).nextBytes(noise);
        Files.write(broken.toPath(), noise);
        RecyclerView sizes = sizeChoiceForSending(broken);
        sizes.findViewHolderForAdapterPosition(1).itemView.performClick();

        waitFor("the mail at the server", () -> server.greenMail.getReceivedMessages().length == 1);
        Multipart parts = (Multipart) server.greenMail.getReceivedMessages()[0].getContent();
        // The mail still has two parts, and the attachment keeps the file's own name.
        assertEquals(2, parts.getCount());
        assertEquals(broken.getName(), parts.getBodyPart(1).getFileName());
    }
}
