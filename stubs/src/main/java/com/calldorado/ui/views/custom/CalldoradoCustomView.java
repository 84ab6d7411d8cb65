// Stand-in for the Calldorado SDK (not served by any registry): base of the host app's custom view
// shown on the after-call screen.
package com.calldorado.ui.views.custom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public abstract class CalldoradoCustomView extends FrameLayout {
    /** Number of the call the after-call screen is shown for. */
    public String phoneNumber;

    /** The context the view was made with (named a in one SDK build, context in the other). */
    public final Context a;
    public final Context context;

    public CalldoradoCustomView(Context context) {
        super(context);
        this.a = context;
        this.context = context;
    }

    /** The view the host app shows on the after-call screen. */
    @Override
    public abstract View getRootView();

    /** Number of the call the after-call screen is shown for. */
    public String a() {
        return phoneNumber;
    }
}
