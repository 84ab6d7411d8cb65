// Stand-in for the Calldorado SDK (not served by any registry): view helpers of the SDK.
package com.calldorado.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

public class ViewUtil {
    /** Gives the view a fresh id, so layout rules can point at it. */
    public static void p(View view) {
        view.setId(View.generateViewId());
    }

    /** Gives the view a fresh id, so layout rules can point at it. */
    public static void q(View view) {
        view.setId(View.generateViewId());
    }

    /** Gives the view the theme's pressed-state background, so a touch on it shows. */
    public static void o(Context context, View view) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        try {
            view.setBackground(attributes.getDrawable(0));
        } finally {
            attributes.recycle();
        }
    }
}
