/*
 * Drives the settings screens under Robolectric as a user would: views are clicked and the main
 * looper idled so posted work and navigation run, then the stored preferences and their effects
 * elsewhere are checked, on the compose screen and in the notification manager. setUp points the
 * static SharedPreference holder at this application and makes a new account current. tearDown
 * destroys every opened activity, restores the default locale and resets the night mode. Some
 * checks reach into fragments, the language dialog's list and, by reflection, the main looper's
 * message queue to get at state the screens do not expose.
 */
package com.cyvara.email.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.email.AppProcess;
import com.cyvara.email.R;
import com.cyvara.email.common.LocaleHelper;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.local.account.AccountManager;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.services.notifynewemail.NewMailNotifier;
import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;
import com.cyvara.email.userinterface.setting.SettingActivity;
import com.cyvara.email.userinterface.setting.fragment.MainSettingFragment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen: theme, notifications, signature and language, as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is made, so tearDown can put back the default locale if the
     * language change altered it.
     */
    private final Locale startLocale = Locale.getDefault();
    /** Destroyed after each test: AppCompat keeps live activities in a static list across tests. */
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The preference holder is static: point it at this test's application.
        AppProcess.setStatic(SharedPreference.class, "sharedPreferences", null);
        SharedPreference.INSTANCE.init(context);
        // The current account's address is what the signature page must show later.
        Account account = new Account("ann@example.com", 3);
        AccountManager.INSTANCE.setCurrentAccount(account);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // The list is static, so it is cleared after the teardown; otherwise the next test would
        // try to tear down the same controllers again.
        opened.clear();
        Locale.setDefault(startLocale);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private static SettingActivity openSettings() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        opened.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static void click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The theme is set before setup so the activity is created with the app theme; commitNow
     * attaches the fragment at once, so its views can be found as soon as this returns.
     */
    private static FragmentActivity hostMainSettings() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        opened.add(host);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MainSettingFragment()).commitNow();
        return host.get();
    }

    @Test
    public void darkThemeSwitchChangesAndKeepsTheNightMode() {
        // Hosted in a plain activity: an AppCompat host is recreated by the night-mode change.
        hostMainSettings().findViewById(R.id.toggle_change_theme).performClick();
        // The switch changes the process-wide default night mode, which is read back here.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Opened again, the screen shows the stored choice; switched back, the day mode returns.
        SwitchView again = hostMainSettings().findViewById(R.id.toggle_change_theme);
        assertTrue(again.checked);
        again.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(SharedPreference.INSTANCE.isUsingDarkTheme());
    }

    private int notificationsAfterNewMail() {
        // Everything is cancelled first, so the count is 1 when this one mail's notification is
        // posted and 0 when it is held back.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Email mail = new Email("id-" + System.nanoTime());
        mail.subject = "Hello";
        mail.fromAddress = "bob@example.com";
        mail.fromName = "Bob";
        NewMailNotifier.INSTANCE.showNewEmailNotification(context, AccountManager.INSTANCE.getCurrentAccount(),
                Collections.singletonList(mail));
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void notificationsOffOrInTheQuietWindowPostNoNewMailNotification() {
        SettingActivity activity = openSettings();
        // Opens the new-mail notification page; with notifications on, one mail gives one
        // notification.
        click(activity, R.id.item_notify_new_mail);
        assertEquals(1, notificationsAfterNewMail());

        // Switched off on the screen: nothing is posted.
        click(activity, R.id.toggle_on_off_notification);
        assertFalse(EmailPreferences.INSTANCE.isEnableNotifyNewEmail());
        assertEquals(0, notificationsAfterNewMail());
        click(activity, R.id.toggle_on_off_notification);

        // Do not disturb from one hour before now to one hour after: nothing is posted.
        Calendar now = Calendar.getInstance();
        // Minutes since midnight; adding 1440 before % 1440 keeps the results non-negative. At
        // 00:30 minute is 30, so the window runs from (30 + 1440 - 60) % 1440 = 1410 (23:30) to 90
        // (01:30), which wraps midnight and contains now.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        EmailPreferences.INSTANCE.setTimeFrom((minute + 1440 - 60) % 1440);
        EmailPreferences.INSTANCE.setTimeTo((minute + 60) % 1440);
        click(activity, R.id.toggle_restrict_notification);
        assertTrue(EmailPreferences.INSTANCE.isEnableRestrictNotification());
        assertEquals(0, notificationsAfterNewMail());

        // A window that has already ended lets the notification through.
        EmailPreferences.INSTANCE.setTimeFrom((minute + 1440 - 120) % 1440);
        EmailPreferences.INSTANCE.setTimeTo((minute + 1440 - 60) % 1440);
        assertEquals(1, notificationsAfterNewMail());
    }

    @Test
    public void savedSignatureAppearsInANewMail() {
        SettingActivity activity = openSettings();
        click(activity, R.id.item_change_signature);
        // The signature page shows the current account's address.
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());
        ((EditText) activity.findViewById(R.id.edt_edit_signature)).setText("Ann from the shop");
        click(activity, R.id.btn_save_change);
        // Saving must navigate back to the main settings destination.
        assertEquals(R.id.main_setting, currentDestination(activity));

        ActivityController<ComposeMailActivity> c = Robolectric.buildActivity(ComposeMailActivity.class).setup();
        opened.add(c);
        ComposeMailActivity compose = c.get();
        ShadowLooper.idleMainLooper();
        // The compose screen must show the saved signature after a "--" line.
        assertEquals("--\nAnn from the shop",
                ((EditText) compose.findViewById(R.id.edt_signature)).getText().toString());
    }

    @Test
    public void chosenLanguageShowsItsStringsAfterTheRestart() throws Exception {
        SettingActivity activity = openSettings();
        // The English label is shown before the change; after the restart its German counterpart
        // must be shown instead.
        assertTrue(shows(activity.getWindow().getDecorView(), "Dark theme"));
        click(activity, R.id.item_change_languages);

        RecyclerView list = languageList(activity);
        // Position of Deutsch in the language list; the list is scrolled there, then measured and
        // laid out by hand at 1080 by 1920, so findViewHolderForAdapterPosition returns a holder
        // for that row to click.
        int german = LocaleHelper.getListCountries().indexOf("Deutsch");
        list.scrollToPosition(german);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(german).itemView.performClick();
        list.getRootView().findViewById(R.id.btn_save).performClick();
        // Saving stores the language and schedules the restart (not run here: it ends the process).
        assertEquals("de", SharedPreference.INSTANCE.getLanguageSelected());
        // Delay of the last task scheduled on the main looper measured from now; the restart must
        // be posted 1000 ms ahead.
        long delay = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertEquals(1000, delay);
        // The restart ends the process; here it is taken off the queue and the app is opened again.
        dropPendingRestart();

        SettingActivity restarted = openSettings();
        assertTrue(shows(restarted.getWindow().getDecorView(), "Dunkles Design"));
    }

    /**
     * Walks MessageQueue's private linked list, from mMessages and then along each Message's next,
     * and removes the first callback whose class name contains DialogClickListener, taken here to
     * be the restart; the test fails if no such message is queued.
     */
    private static void dropPendingRestart() throws Exception {
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        Field messages = android.os.MessageQueue.class.getDeclaredField("mMessages");
        Field next = android.os.Message.class.getDeclaredField("next");
        messages.setAccessible(true);
        next.setAccessible(true);
        for (android.os.Message m = (android.os.Message) messages.get(queue); m != null; m = (android.os.Message) next.get(m)) {
            Runnable callback = m.getCallback();
            if (callback != null && callback.getClass().getName().contains("DialogClickListener")) {
                m.getTarget().removeCallbacks(callback);
                return;
            }
        }
        throw new AssertionError("no restart is pending");
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Finds the language dialog among the settings host's child fragments by its rv_language list;
     * only dialogs that already have a view are checked.
     */
    private static RecyclerView languageList(SettingActivity activity) {
        androidx.fragment.app.Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rv_language);
                if (list != null) return list;
            }
        }
        throw new AssertionError("the language dialog is not shown");
    }

    /**
     * The id of the destination the settings nav host currently shows.
     */
    private static int currentDestination(SettingActivity activity) {
        androidx.navigation.fragment.NavHostFragment host = (androidx.navigation.fragment.NavHostFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return host.getNavController().getCurrentDestination().getId();
    }
}
