package settings;

import android.widget.TimePicker;
import android.app.TimePickerDialog;

import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;

/**
 * Stores the quiet-time bound picked in NotificationSettingFragment's time picker, as minutes
 * since midnight, and shows it.
 */
public final class DisturbTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final boolean isFrom;
    public final NotificationSettingFragment fragment;

    public DisturbTimeSetListener(boolean isFrom, NotificationSettingFragment fragment) {
        this.isFrom = isFrom;
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int timeInMinute = hourOfDay * 60 + minute;
        if (isFrom) {
            EmailPreferences.INSTANCE.setTimeFrom(timeInMinute);
        } else {
            EmailPreferences.INSTANCE.setTimeTo(timeInMinute);
        }
        fragment.showTime(timeInMinute, isFrom);
    }
}
