// Stand-in for the Calldorado SDK (not served by any registry): the SDK's after-call screen, a
// plain activity that can be closed from outside.
package com.calldorado.ui.aftercall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ui.views.custom.CalldoradoCustomView;

import java.lang.ref.WeakReference;

public class CallerIdActivity extends Activity {
    private static WeakReference<CallerIdActivity> current = new WeakReference<>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        // The host app's own view, if it set one, shown for the number of the call ("phone").
        CalldoradoCustomView customView = CalldoradoApplication.l(this).j;
        if (customView != null) {
            customView.phoneNumber = getIntent().getStringExtra("phone");
            setContentView(customView.getRootView());
        }
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    /** Closes the after-call screen if it is showing. */
    public static void closeAftercall(Context context) {
        CallerIdActivity activity = current.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
