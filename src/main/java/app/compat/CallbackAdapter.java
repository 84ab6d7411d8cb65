/*
 * Lets one class satisfy several listener interfaces by casting the stored target and forwarding
 * each callback to it. apply and onActivityResult branch on kind, so an instance handles only the
 * case chosen at construction. onClick, onCheckedChanged, a, c and g ignore kind and always cast
 * target to one fixed type. The adapter holds only target and kind, so what a branch does depends
 * on the preference singletons and on the target's own views and state.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.fragment.NavHostFragment;

import utils.AutoStartHelper;
import app.ui.dialog.FileUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calldorado.Calldorado;
import com.calldorado.ui.shared_wic_aftercall.viewpager.pages.cards_page.CardsViewPage;
import com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page.ReminderViewPage;
import com.calldorado.ui.views.custom.DateTimePicker;
import com.calldorado.util.StringUtil;
import com.cyvara.email.common.BaseApplication;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.EmailAttachmentFile;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.data.local.preference.SharedPreference;
import com.cyvara.email.userinterface.compose.ComposeMailActivity;
import com.cyvara.email.userinterface.main.MailFragment;
import com.cyvara.email.userinterface.main.fragment.CheckNewEmailFragment;
import com.cyvara.email.userinterface.privacy.PhoneAndContactsPermissionFragment;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;

import java.io.File;

import io.reactivex.functions.Function;
import switches.SwitchCallbacks;

/**
 * Forwards many callback interfaces to a target object; kind selects the behaviour
 * where one interface method serves several targets.
 */
public final class CallbackAdapter implements StringUtil.CalculateSunTimeFinished, DateTimePicker.OnDateChangeListener, Calldorado.FullCallback, MaterialDialog.SingleButtonCallback, ActivityResultCallback, Function, SwitchCallbacks {

    /**
     * Selects the branch in methods shared by several targets. 12, 13 and 14 select named
     * cases, and any other value takes the default. Target must be of the type that branch casts
     * to, or the cast throws.
     */
    public final int kind;
    /**
     * Receives every forwarded call; only onClick checks it for null.
     */
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {

        // Only kind 13 produces a value, the target's loadEmails() result, and every other kind
        // yields null; obj must be an Account or null, or its cast throws.
        switch (kind) {
            case 13:
                MailFragment checkNewEmailFragment = (CheckNewEmailFragment) target;
                Account account = (Account) obj;
                CheckNewEmailFragment.Companion companion = CheckNewEmailFragment.Companion;
                return checkNewEmailFragment.loadEmails();

            default:
                return null;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Kinds other than 12 and 14 fall through and do nothing.
        switch (kind) {
            case 12:
                ComposeMailActivity modelFactory = (ComposeMailActivity) target;
                Boolean bool = (Boolean) obj;
                int i = ComposeMailActivity.DEFAULT_FLAG;
                // Only a true result adds an attachment; false leaves the list untouched.
                if (bool) {
                    EmailAttachmentFile attachment = new EmailAttachmentFile();
                    Context context = modelFactory.getApplicationContext();
                    Uri uri = modelFactory.getAttachmentUri();
                    attachment.name = FileUtils.getFileName(context, uri);
                    File picturesDir = modelFactory.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The path is built from the pictures directory and the resolved name:
                    // directory /x/Pictures and name a.jpg give /x/Pictures/a.jpg, which is stored
                    // in path and also passed to setPathDownloaded.
                    attachment.setPathDownloaded(attachment.path = picturesDir.getAbsolutePath() + "/" + attachment.name);
                    // File.length() returns 0 when no file exists at that path, so a missing file
                    // gives size 0 rather than an error.
                    attachment.size = new File(attachment.path).length();
                    modelFactory.addAttachment(attachment);
                    // The attachment is added before the list is refreshed, so the refresh
                    // includes it.
                    modelFactory.refreshAttachmentList();
                }
                return;
            case 14:
                PhoneAndContactsPermissionFragment modelFactory2 = (PhoneAndContactsPermissionFragment) target;
                Boolean bool2 = (Boolean) obj;
                int i2 = PhoneAndContactsPermissionFragment.defaultRequestCode;
                // A null or false result skips the Calldorado.d call, but the navigation below
                // runs whatever the answer.
                if (bool2 != null && bool2.booleanValue()) {
                    Calldorado.d(modelFactory2.requireContext(), "optin_permission_phone_accepted_first");
                }
                NavHostFragment.findNavController(modelFactory2).navigate(com.cyvara.email.R.id.nav_to_display_over_per);
                return;
        }
    }

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // Here a null target is tolerated: the preference is still set and only the forwarding is
        // skipped.
        MaterialDialog.SingleButtonCallback callback = (MaterialDialog.SingleButtonCallback) target;
        Intent[] autoStartIntents = AutoStartHelper.AUTO_START_INTENTS;
        // The flag is stored before forwarding, so it stays set even if the forwarded onClick
        // throws.
        SharedPreference.INSTANCE.setGrantPermissionAutoStartManager(true);
        if (callback != null) {
            callback.onClick(materialDialog, dialogAction);
        }
    }

    @Override
    public final void onCheckedChanged(boolean z) {
        NotificationSettingFragment modelFactory = (NotificationSettingFragment) target;
        int i = NotificationSettingFragment.DEFAULT_ID;
        TextView onOffView = (TextView) modelFactory.findCachedView(com.cyvara.email.R.id.tv_on_off_notify);

        EmailPreferences instance = EmailPreferences.INSTANCE;
        // The label is chosen from the stored setting before that setting is overwritten: if
        // notifications were enabled, lbl_off_notification is shown, and only then is z saved.
        onOffView.setText(modelFactory.getString(instance.isEnableNotifyNewEmail() ? com.cyvara.email.R.string.lbl_off_notification : com.cyvara.email.R.string.lbl_on_notification));
        instance.setEnableNotifyNewEmail(z);
        modelFactory.updateRestrictViews(z);
    }

    /**
     * a, c and g ignore kind; each casts target to one fixed type and passes it to a static method
     * of that type, so an adapter built around any other target throws ClassCastException here.
     */
    @Override
    public final void a(long j) {
        ReminderViewPage.a((ReminderViewPage) target, j);
    }

    @Override
    public final void c(String str) {
        CardsViewPage.c((CardsViewPage) target, str);
    }

    @Override
    public final void g(boolean z, String[] permissions, int[] grantResults) {
        BaseApplication.onCalldoradoCallback((BaseApplication) target, z, permissions, grantResults);
    }
}
