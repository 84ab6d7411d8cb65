// Stand-in for the Calldorado SDK (not served by any registry): the notification that opens the
// after-call screen when the SDK may not open it itself.
package com.calldorado.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.calldorado.ui.aftercall.CallerIdActivity;

public class NotificationUtil {
    private static final String CHANNEL_ID = "cdo_aftercall";
    private static final int NOTIFICATION_ID = 0x0cd0;

    public static void showAftercallNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Call info", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, CallerIdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, flags);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle("Call ended")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
