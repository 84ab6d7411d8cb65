/*
 * Responds to any non-null broadcast by starting the email check. On Android 12 and above it
 * enqueues a one-off worker delayed by a minute, and that worker starts the foreground service. On
 * Android 8 to 11 it starts the service in the foreground directly, and below that it starts it as
 * a plain service.
 */
package com.cyvara.email.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cyvara.email.R;
import com.cyvara.email.services.BackupWorker;
import com.cyvara.email.services.EmailService;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Intent serviceIntent = new Intent(context, EmailService.class);
            String content = context != null ? context.getString(R.string.lbl_checking_new_email) : null;
            // A null context gives an empty content extra instead of a null one; the worker path
            // ignores this intent and builds its own.
            serviceIntent.putExtra("key_content", content != null ? content : "");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Plain enqueue without a unique name, so each broadcast adds another request
                // under the same tag.
                OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(BackupWorker.class)
                        .setInitialDelay(60L, TimeUnit.SECONDS)
                        .addTag("BACKUP_WORKER")
                        .build();
                // Unlike the other branches, a null context makes this one fail rather than skip.
                Intrinsics.checkNotNull(context);
                WorkManager workManager = WorkManager.getInstance(context);
                workManager.enqueue(work);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context != null) {
                    context.startForegroundService(serviceIntent);
                }
            } else {
                if (context != null) {
                    context.startService(serviceIntent);
                }
            }
        }
    }
}
