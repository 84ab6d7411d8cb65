package listener;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.setting.fragment.NotificationSettingFragment;

import switches.SwitchCallbacks;

/**
 * Checked-change listener of a switch on NotificationSettingFragment; kind selects the switch.
 */
public final class SwitchCheckedListener implements SwitchCallbacks {
    public final NotificationSettingFragment fragment;
    public final int kind;

    public SwitchCheckedListener(NotificationSettingFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    /**
     * The restriction switch: stores the flag and shows the quiet-time row only while the
     * restriction is on.
     */
    @Override
    public void onCheckedChanged(boolean checked) {
        EmailPreferences.INSTANCE.setIsEnableRestrictNotification(checked);
        ((LinearLayout) fragment.findCachedView(R.id.lnl_time_disturb)).setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
