/*
 * Opens the notification settings fragment's time picker on tap. It calls showTimePicker(true) for
 * type 0 and showTimePicker(false) for any other type.
 */
package app.settings.ui;

import android.view.View;

import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;

public final class NotificationToggleClickListener implements View.OnClickListener {
    public final int type;

    public final NotificationSettingFragment fragment;

    public NotificationToggleClickListener(NotificationSettingFragment settingFragment, int type) {
        this.type = type;
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.showTimePicker(true);
                return;
            default:
                this.fragment.showTimePicker(false);
                return;
        }
    }
}
