/*
 * Tests the auto-start prompt by calling MainActivity's private requestPermissionAutoStartManger
 * through reflection on a bare new MainActivity. A started ExtrasHostActivity is passed in as the
 * context that shows dialogs. Each launch advances the main looper 7 s and reports whether a new
 * MaterialDialog is showing. SharedPreference is re-initialised for every test, so launch counts
 * and any remembered choice start over. The manufacturer set through ShadowBuild decides whether
 * the prompt applies.
 */
package com.cyvara.email.extras;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvara.email.AppProcess;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.main.MainActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBuild;

/**
 * The auto-start prompt of MainActivity's start (its requestPermissionAutoStartManger, run on
 * an unstarted MainActivity, whose start check ends the process under test), 7 s after each launch.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {

    private ExtrasHostActivity screen;

    @Before
    public void setUp() throws Exception {
        // Clears the static so init binds preferences to this test's application instead of
        // keeping an old one.
        AppProcess.setStatic(SharedPreference.class, "sharedPreferences", null);
        SharedPreference.INSTANCE.init(RuntimeEnvironment.getApplication());
        // A fully set-up activity, so dialogs built on it can show.
        screen = Robolectric.buildActivity(ExtrasHostActivity.class).setup().get();
    }

    @Test
    public void promptShowsOnTheFirstTwoLaunchesOfAChinaMakersPhone() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        assertNotNull(launch());
        assertNotNull(launch());
        // The third launch brings no prompt.
        assertNull(launch());
    }

    @Test
    public void promptShowsOnAChinaMakersPhoneInTurkish() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertNotNull(launch());
        } finally {
            // Restores the default locale so later tests keep theirs.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void enableIsRemembered() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        launch().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's follow-up work before the next launch.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(launch());
    }

    @Test
    public void otherMakersNeverSeeIt() throws Exception {
        ShadowBuild.setManufacturer("Google");
        assertNull(launch());
    }

    /** One start of the main screen: its auto-start check, then the 7 s it waits. */
    private MaterialDialog launch() throws Exception {
        // Kept so a dialog left over from an earlier launch is not counted as new.
        Dialog before = ShadowDialog.getLatestDialog();
        Method check = MainActivity.class.getDeclaredMethod("requestPermissionAutoStartManger", Context.class);
        check.setAccessible(true);
        // The MainActivity instance never goes through its lifecycle; only the method runs.
        check.invoke(new MainActivity(), screen);
        // Runs main-looper work posted for up to 7 s ahead, the delay before the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown != before && shown instanceof MaterialDialog && shown.isShowing() ? (MaterialDialog) shown : null;
    }
}
