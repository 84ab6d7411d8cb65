package com.cyvara.email.extras;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.base.loadlib.appstart.libsrate.FiveStarsDialog;
import com.cyvara.email.AppProcess;
import com.cyvara.email.data.local.preference.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Leaving the main screen (MainActivity.onBackPressed calls FiveStarsDialog.showIfDue) counts
 * the exits; the rate prompt shows on the first and then every third one, and "Later" holds it back.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    private ExtrasHostActivity main;

    @Before
    public void setUp() throws Exception {
        // a freshly installed app: its preferences read anew, a new main screen
        AppProcess.setStatic(SharedPreference.class, "sharedPreferences", null);
        SharedPreference.INSTANCE.init(RuntimeEnvironment.getApplication());
        FiveStarsDialog.restartCountShowRate();
        main = Robolectric.buildActivity(ExtrasHostActivity.class).setup().get();
    }

    @Test
    public void promptShowsOnTheFirstAndEveryThirdExit() {
        assertTrue(FiveStarsDialog.showIfDue(main));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.cancel();
        newMainScreen();

        assertFalse(FiveStarsDialog.showIfDue(main));
        assertFalse(FiveStarsDialog.showIfDue(main));
        assertTrue(FiveStarsDialog.showIfDue(main));
    }

    @Test
    public void laterHoldsThePromptBack() {
        assertTrue(FiveStarsDialog.showIfDue(main));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        newMainScreen();

        // the fourth exit is due by count, but "Later" was less than three minutes ago
        for (int exit = 2; exit <= 4; exit++) {
            assertFalse(FiveStarsDialog.showIfDue(main));
        }
    }

    /** MainActivity.onDestroy: the next main screen may show the prompt again. */
    private static void newMainScreen() {
        FiveStarsDialog.restartCountShowRate();
    }
}
