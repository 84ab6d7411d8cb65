/*
 * Receives the time chosen in a picker and stores it as minutes since midnight. It is saved as the
 * from time when fromTime is true and as the to time otherwise, and the fragment is then asked to
 * show it.
 */
package app.settings.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;

public final class NotificationTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final boolean fromTime;

    public final NotificationSettingFragment fragment;

    public NotificationTimeListener(boolean fromTime, NotificationSettingFragment notificationSettingFragment) {
        this.fromTime = fromTime;
        this.fragment = notificationSettingFragment;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        boolean isFromTime = this.fromTime;
        NotificationSettingFragment settingFragment = this.fragment;

        // Example: 22:30 gives 22 * 60 + 30 = 1350; values run from 0 at 00:00 to 1439 at 23:59.
        int minutesOfDay = (hourOfDay * 60) + minute;
        if (isFromTime) {
            EmailPreferences.INSTANCE.setTimeFrom(minutesOfDay);
        } else {
            EmailPreferences.INSTANCE.setTimeTo(minutesOfDay);
        }
        // The same minute count and flag are passed on, so the fragment shows the value just
        // saved.
        settingFragment.showTime(minutesOfDay, isFromTime);
    }
}
