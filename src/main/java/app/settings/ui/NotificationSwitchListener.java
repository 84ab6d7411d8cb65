package app.settings.ui;

import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;

import toggle.OnToggleListener;

public final class NotificationSwitchListener implements OnToggleListener {
    public final int type;

    public final NotificationSettingFragment fragment;

    public NotificationSwitchListener(NotificationSettingFragment settingFragment, int type) {
        this.type = type;
        this.fragment = settingFragment;
    }

    @Override
    public final void onToggle(boolean enabled) {
        // Type 0 controls new-email notifications; any other value controls the restrict setting.
        // Each writes the preference before updating the fragment.
        switch (this.type) {
            case 0:
                EmailPreferences.INSTANCE.setEnableNotifyNewEmail(enabled);
                this.fragment.updateNotifyNewEmail(enabled);
                return;
            default:
                EmailPreferences.INSTANCE.setIsEnableRestrictNotification(enabled);
                this.fragment.updateRestrictNotification(enabled);
                return;
        }
    }
}
