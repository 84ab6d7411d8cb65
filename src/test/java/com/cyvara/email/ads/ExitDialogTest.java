/*
 * Shows the exit dialog twice on one screen and drives the main looper by hand to check its
 * timing. setUp creates AppContext over the Robolectric application and sets the flag entry the
 * dialog reads; tearDown puts the old value back. After Cancel, one second of looper time passes
 * and the screen must stay. After Exit, the screen is not finishing while only the current tasks
 * run, and it is finishing after another 300 ms.
 */
package com.cyvara.email.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.base.loadlib.appstart.viewcustom.OneDialogExitAdsUtils;
import com.core.support.baselib.lg;
import com.cyvara.email.mailbox.MailboxHostActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The exit dialog MainActivity shows on back (OneDialogExitAdsUtils), hosted in a plain screen: with
 * its native ad switched on and no ad loading, it still shows; Cancel keeps the screen, Exit ends it
 * 300 ms after the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    /**
     * The flag entry's value before setUp changed it.
     */
    private int exitNativeFlag;

    @Before
    public void setUp() {
        AppContext.create(RuntimeEnvironment.getApplication());
        // Saved before it is overwritten, so tearDown can keep the change to this test.
        exitNativeFlag = lg.flag_ads_10[6];
        lg.flag_ads_10[6] = 1;
    }

    @After
    public void tearDown() {
        lg.flag_ads_10[6] = exitNativeFlag;
    }

    @Test
    public void cancelStaysAndExitFinishesAfterTheDialogCloses() {
        MailboxHostActivity host = Robolectric.buildActivity(MailboxHostActivity.class).setup().get();
        OneDialogExitAdsUtils exit = new OneDialogExitAdsUtils(host, host.getLifecycle(), "", null);
        // Runs the work posted while the dialog helper was built, before the dialog is shown.
        ShadowLooper.idleMainLooper();

        exit.showDialog();
        // The same AlertDialog is used again for the second showDialog below.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Advancing a full second runs any delayed task, so no pending finish is left after
        // Cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());

        exit.showDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs only tasks already due, so the finish posted 300 ms later has not run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());
        // Advancing exactly 300 ms reaches the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(host.isFinishing());
    }
}
