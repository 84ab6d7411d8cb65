// Stand-in for the Calldorado SDK (not served by any registry): the SDK's date/time picker view;
// only its listener type is used.
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.widget.FrameLayout;

public class DateTimePicker extends FrameLayout {
    /** Told the picked time in milliseconds. */
    public interface OnDateChangeListener {
        void a(long timeMillis);
    }

    public DateTimePicker(Context context) {
        super(context);
    }
}
