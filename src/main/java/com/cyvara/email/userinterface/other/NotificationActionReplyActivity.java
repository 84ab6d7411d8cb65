/*
 * Reply-all screen opened from a notification action. Both exit paths start MainActivity with
 * FLAG_ACTIVITY_CLEAR_TASK and then finish this activity, so leaving lands on the main screen
 * rather than just popping this one. An id-keyed cache speeds up repeated view lookups.
 */
package com.cyvara.email.userinterface.other;

import android.content.Intent;
import android.view.View;

import com.cyvara.email.userinterface.compose.reply.ReplyAllActivity;
import com.cyvara.email.userinterface.main.MainActivity;

import java.util.LinkedHashMap;

public final class NotificationActionReplyActivity extends ReplyAllActivity {

    public LinkedHashMap _$_findViewCache;

    public NotificationActionReplyActivity() {
        _$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public final void closeScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // MainActivity is started before finish() so that this activity's context is still valid
        // for the launch.
        startActivity(intent);
        finish();
    }

    @Override
    public final void closeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public final View findViewCached(int i) {
        LinkedHashMap hashMap = this._$_findViewCache;
        View view = (View) hashMap.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                hashMap.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }

}
