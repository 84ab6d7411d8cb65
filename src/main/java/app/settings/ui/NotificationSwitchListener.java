/*
 * Handles the two switches of the notification settings screen. Type 0 stores whether new-mail
 * notifications are on and passes the same flag to the fragment's updateRestrictViews. Any other
 * type stores whether notifications are restricted.
 */
package app.settings.ui;

import android.view.View;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;

import switches.SwitchCallbacks;

public final class NotificationSwitchListener implements SwitchCallbacks {
    public final int type;

    public final NotificationSettingFragment fragment;

    public NotificationSwitchListener(NotificationSettingFragment settingFragment, int type) {
        this.type = type;
        this.fragment = settingFragment;
    }

    @Override
    public final void onCheckedChanged(boolean enabled) {
        switch (this.type) {
            case 0:
                EmailPreferences.INSTANCE.setEnableNotifyNewEmail(enabled);
                // The fragment gets the value that was just saved, so the views match the stored
                // setting.
                this.fragment.updateRestrictViews(enabled);
                return;
            default:
                EmailPreferences.INSTANCE.setIsEnableRestrictNotification(enabled);
                // The quiet-time row shows only while the restriction is on.
                this.fragment.findCachedView(R.id.lnl_time_disturb).setVisibility(enabled ? View.VISIBLE : View.GONE);
                return;
        }
    }
}
