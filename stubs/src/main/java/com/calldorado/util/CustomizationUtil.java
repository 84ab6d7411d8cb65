// Stand-in for the Calldorado SDK (not served by any registry): size helpers of the SDK's views.
package com.calldorado.util;

import android.content.Context;
import android.util.TypedValue;

public class CustomizationUtil {
    /** dp to pixels. */
    public static int a(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** dp to pixels. */
    public static int b(Context context, int dp) {
        return a(dp, context);
    }
}
