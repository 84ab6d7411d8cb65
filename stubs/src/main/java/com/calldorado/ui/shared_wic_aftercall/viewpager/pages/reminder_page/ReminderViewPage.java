// Stand-in for the Calldorado SDK (not served by any registry): the reminder page of the
// after-call screen; holds the reminder time picked.
package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page;

import android.content.Context;
import android.widget.FrameLayout;

public class ReminderViewPage extends FrameLayout {
    public long reminderTime;

    public ReminderViewPage(Context context) {
        super(context);
    }

    public static void a(ReminderViewPage page, long timeMillis) {
        page.reminderTime = timeMillis;
    }
}
