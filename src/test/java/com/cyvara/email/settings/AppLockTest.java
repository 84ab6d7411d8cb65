/*
 * Drives the app lock through real activities under Robolectric: the settings toggle starts PIN
 * setup, digits are entered by clicking keypad views, and a pause, stop and restart of the
 * settings screen must bring up the unlock screen. setUp points the static SharedPreference holder
 * at this test's application before each test. The main looper is idled after each click so posted
 * work runs before the assertions, and every activity added to opened is torn down after the test.
 */
package com.cyvara.email.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cyvara.email.AppProcess;
import com.cyvara.email.R;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.lock.setup.SetupPinCodeActivity;
import com.cyvara.email.userinterface.lock.unlock.UnlockAppActivity;
import com.cyvara.email.userinterface.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app lock: a PIN set in the settings is asked for when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * Indexed by digit, so KEYS[d] is the key view for digit d.
     */
    private static final int[] KEYS = {R.id.img_passcode_view_number_0, R.id.img_passcode_view_number_1,
            R.id.img_passcode_view_number_2, R.id.img_passcode_view_number_3, R.id.img_passcode_view_number_4,
            R.id.img_passcode_view_number_5, R.id.img_passcode_view_number_6, R.id.img_passcode_view_number_7,
            R.id.img_passcode_view_number_8, R.id.img_passcode_view_number_9};

    private final Context context = RuntimeEnvironment.getApplication();
    /** Destroyed after each test: AppCompat keeps live activities in a static list across tests. */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        // Each controller is paused, stopped and destroyed; JUnit makes a new test instance, and
        // so a new list, for every test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    @Before
    public void setUp() throws Exception {
        // The static field is cleared by reflection before init, so init runs against this test's
        // application instead of a holder kept from an earlier test.
        AppProcess.setStatic(SharedPreference.class, "sharedPreferences", null);
        SharedPreference.INSTANCE.init(context);
    }

    /**
     * Maps each character to KEYS[digit - '0']; a non-digit such as 'a' gives 49 and throws
     * ArrayIndexOutOfBoundsException. Idling after each press lets that digit's posted work run
     * before the next one.
     */
    private static void type(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pinSetThenAppResumedAsksForItAndRefusesAWrongOne() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        opened.add(settings);
        ShadowLooper.idleMainLooper();
        // Turning the lock on is expected to start SetupPinCodeActivity instead of switching the
        // setting directly.
        settings.get().findViewById(R.id.toggle_lock_app).performClick();
        Intent setup = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(SetupPinCodeActivity.class.getName(), setup.getComponent().getClassName());

        ActivityController<SetupPinCodeActivity> pin = Robolectric.buildActivity(SetupPinCodeActivity.class, setup).setup();
        ShadowLooper.idleMainLooper();
        // The PIN is typed twice, as entry and confirmation; a match must finish setup with
        // RESULT_OK and turn the lock on.
        type(pin.get(), "1234");
        type(pin.get(), "1234");
        assertTrue(pin.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin.get()).getResultCode());
        assertTrue(SharedPreference.INSTANCE.isUnlockAppEnabled());
        pin.pause().stop().destroy();

        // While the app stays in front nothing is asked; it goes to the background and comes back.
        settings.pause().stop();
        // Going through restart and resume after pause and stop counts as returning from the
        // background, and that resume must start the unlock screen.
        settings.restart().resume();
        Intent unlock = shadowOf(settings.get()).getNextStartedActivity();
        assertNotNull("the unlock screen is started", unlock);
        assertEquals(UnlockAppActivity.class.getName(), unlock.getComponent().getClassName());

        ActivityController<UnlockAppActivity> lockController = Robolectric.buildActivity(UnlockAppActivity.class, unlock).setup();
        opened.add(lockController);
        UnlockAppActivity lock = lockController.get();
        ShadowLooper.idleMainLooper();
        // A wrong PIN must keep the lock screen open and show the wrong-PIN hint.
        type(lock, "4321");
        assertFalse(lock.isFinishing());
        assertEquals(context.getString(R.string.txt_wrong_pin),
                ((TextView) lock.findViewById(R.id.tv_hint_pass)).getText().toString());
        // Lets work posted after the wrong attempt run before the correct PIN is typed, which must
        // finish the screen and clear the unlock-screen flag.
        ShadowLooper.idleMainLooper();
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertFalse(BaseApplication.isNeededToShowUnlockScreen);
    }

    /**
     * Goes from the settings host fragment to its primary navigation fragment and then to that
     * fragment's children to find the shown DialogFragment; the test fails if none is there.
     */
    private static DialogFragment confirmDialog(SettingActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Fragment main = host.getChildFragmentManager().getPrimaryNavigationFragment();
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no confirmation is shown");
    }

    @Test
    public void disablingTheLockNeedsConfirmation() {
        // Starts with the lock already on with a PIN, and with the unlock-screen flag cleared
        // before the settings open.
        SharedPreference.INSTANCE.setPasswordToUnlockApp("1234");
        SharedPreference.INSTANCE.setIsUnlockAppEnabled(true);
        BaseApplication.setIsNeededToShowUnlockScreen(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        opened.add(controller);
        SettingActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        SwitchView toggle = activity.findViewById(R.id.toggle_lock_app);
        assertTrue(toggle.checked);

        // The first tap is cancelled, so the setting and the toggle must stay on; on the second
        // tap both stay on until OK is pressed.
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        confirmDialog(activity).getView().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SharedPreference.INSTANCE.isUnlockAppEnabled());
        assertTrue(toggle.checked);

        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue("not turned off before the confirmation", SharedPreference.INSTANCE.isUnlockAppEnabled());
        confirmDialog(activity).getView().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(SharedPreference.INSTANCE.isUnlockAppEnabled());
        assertFalse(toggle.checked);
    }
}
