/*
 * Shows the new-mail notification settings from EmailPreferences. That means three switches, the
 * quiet-time row, and the from/to times, which are stored as minutes since midnight. The change
 * listeners live in helper classes. updateRestrictViews enables or greys out the dependent
 * controls according to the master notification flag. showTime formats a stored time as HH:MM, and
 * showTimePicker opens a picker seeded from the stored value. Views come from findCachedView,
 * whose cache is emptied when the view is destroyed or clearViewCache runs.
 */
package com.cyvara.email.userinterface.setting.fragment;

import app.compat.CallbackAdapter;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.ui.NotificationSwitchListener;
import app.settings.ui.NotificationTimeListener;
import app.settings.ui.NotificationToggleClickListener;

import com.cyvara.email.R;
import com.cyvara.email.data.local.preference.EmailPreferences;
import com.cyvara.email.userinterface.base.BaseFragment;
import com.cyvara.email.userinterface.customview.switchview.SwitchView;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationSettingFragment extends BaseFragment {

    public static final int DEFAULT_ID = R.layout.fragment_setting_notification;
    /**
     * Maps view ids to views found under getView(); only valid for the current view hierarchy.
     */
    public LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final void setupView() {
        ((SwitchView) findCachedView(R.id.toggle_on_off_notification)).setChecked(EmailPreferences.INSTANCE.isEnableNotifyNewEmail());
        ((SwitchView) findCachedView(R.id.toggle_on_off_notification)).setOnCheckedChangeListener(new CallbackAdapter(this, 15));
        ((SwitchView) findCachedView(R.id.toggle_on_off_sound)).setChecked(EmailPreferences.INSTANCE.isEnableNotifySound());
        ((SwitchView) findCachedView(R.id.toggle_on_off_sound)).setOnCheckedChangeListener(androidx.room.d_2.NOTIFY_SOUND_SWITCH);
        // The quiet-time row is visible only while restriction is on.
        boolean isEnable = EmailPreferences.INSTANCE.isEnableRestrictNotification();
        ((LinearLayout) findCachedView(R.id.lnl_time_disturb)).setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // The dependent controls follow the master new-mail switch, not the restrict switch.
        updateRestrictViews(EmailPreferences.INSTANCE.isEnableNotifyNewEmail());
        ((SwitchView) findCachedView(R.id.toggle_restrict_notification)).setChecked(EmailPreferences.INSTANCE.isEnableRestrictNotification());
        ((SwitchView) findCachedView(R.id.toggle_restrict_notification)).setOnCheckedChangeListener(new NotificationSwitchListener(this, 1));
        // isFrom false writes to tvTimeTo and true writes to tvTimeFrom, so the two calls fill one
        // label each.
        showTime(EmailPreferences.INSTANCE.getTimeTo(), false);
        showTime(EmailPreferences.INSTANCE.getTimeFrom(), true);
        ((LinearLayout) findCachedView(R.id.lnl_disturb_from)).setOnClickListener(new NotificationToggleClickListener(this, 0));
        ((LinearLayout) findCachedView(R.id.lnl_disturb_to)).setOnClickListener(new NotificationToggleClickListener(this, 1));
    }

    public final View findCachedView(int id) {
        View view = (View) viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) return null;
            view = view2.findViewById(id);
            if (view == null) return null;
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * When isEnable is false, the restrict row and switch are disabled and the six labels take the
     * text_time_disable colour. The restrict and sound switches are then removed from layout
     * (GONE); true restores the text_time colour and makes both switches visible.
     */
    public final void updateRestrictViews(boolean isEnable) {
        ((LinearLayout) findCachedView(R.id.btn_restrict_notification)).setEnabled(isEnable);
        ((SwitchView) findCachedView(R.id.toggle_restrict_notification)).setEnabled(isEnable);
        
        Intrinsics.checkNotNullExpressionValue(requireContext(), "requireContext()");
        int textColor = R.attr.text_time;
        if (isEnable) {
            android.util.TypedValue typedValue = new android.util.TypedValue();
            // typedValue.data is used directly as a colour, so the theme attribute must resolve to
            // a plain colour value.
            requireContext().getTheme().resolveAttribute(textColor, typedValue, true);
            int color = typedValue.data;
            ((TextView) findCachedView(R.id.tv_time_title)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeTo)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeToTitle)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeFrom)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeFromTitle)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvSoundTitle)).setTextColor(color);
            ((SwitchView) findCachedView(R.id.toggle_restrict_notification)).setVisibility(View.VISIBLE);
            ((SwitchView) findCachedView(R.id.toggle_on_off_sound)).setVisibility(View.VISIBLE);
        } else {
            android.util.TypedValue typedValue = new android.util.TypedValue();
            requireContext().getTheme().resolveAttribute(R.attr.text_time_disable, typedValue, true);
            int color = typedValue.data;
            ((TextView) findCachedView(R.id.tv_time_title)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeTo)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeToTitle)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeFrom)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvTimeFromTitle)).setTextColor(color);
            ((TextView) findCachedView(R.id.tvSoundTitle)).setTextColor(color);
            ((SwitchView) findCachedView(R.id.toggle_restrict_notification)).setVisibility(View.GONE);
            ((SwitchView) findCachedView(R.id.toggle_on_off_sound)).setVisibility(View.GONE);
        }
    }

    /**
     * Splits minutes since midnight and zero-pads both parts; for example, 545 gives hour 9,
     * minute 5, and "09:05", while 0 gives "00:00". Input is expected in 0 to 1439; nothing wraps,
     * so 1500 would show "25:00".
     */
    public final void showTime(int timeInMinute, boolean isFrom) {
        StringBuilder sb = new StringBuilder();
        int hour = timeInMinute / 60;
        int minute = timeInMinute % 60;
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        if (isFrom) {
            ((TextView) findCachedView(R.id.tvTimeFrom)).setText(sb.toString());
        } else {
            ((TextView) findCachedView(R.id.tvTimeTo)).setText(sb.toString());
        }
    }

    public final void showTimePicker(boolean isFrom) {
        // The stored minutes seed the picker; for example, 1350 opens at 22:30. The last
        // constructor argument true selects the 24-hour view, and NotificationTimeListener
        // receives the picked time together with isFrom.
        int timeInMinute = isFrom ? EmailPreferences.INSTANCE.getTimeFrom() : EmailPreferences.INSTANCE.getTimeTo();
        TimePickerDialog timePickerDialog = new TimePickerDialog(
          getContext(),
           new NotificationTimeListener(isFrom, this),
            timeInMinute / 60,
          timeInMinute % 60,
          true
        );
        timePickerDialog.setTitle("");
        timePickerDialog.show();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public final void clearViewCache() {
        viewCache.clear();
    }

    @Override
    public final int getLayoutResource2() {
        return DEFAULT_ID;
    }
}
