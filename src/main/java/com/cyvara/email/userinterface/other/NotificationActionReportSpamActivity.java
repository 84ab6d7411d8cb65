/*
 * Notification-action activity whose cached view lookup always resolves the container view. Its
 * only addition is a one-entry, id-keyed view cache.
 */
package com.cyvara.email.userinterface.other;

import android.view.View;

import com.cyvara.email.R;

import java.util.LinkedHashMap;

import notifications.NotificationActionActivity;

public final class NotificationActionReportSpamActivity extends NotificationActionActivity {

    public LinkedHashMap _$_findViewCache;

    public NotificationActionReportSpamActivity() {
        _$_findViewCache = new LinkedHashMap<>();
    }

    // Only the container view is ever looked up here
    @Override
    public final View findCachedViewById(int i) {
        LinkedHashMap hashMap = this._$_findViewCache;
        // The argument i is not read: any id passed in, for example R.id.step_view, still returns
        // the container view or null.
        Integer containerId = R.id.container;
        View view = (View) hashMap.get(containerId);
        if (view == null) {
            view = findViewById(R.id.container);
            if (view != null) {
                hashMap.put(containerId, view);
            }
        }
        return view;
    }

}
