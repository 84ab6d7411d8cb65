/*
 * Worker that, on Android 8 and above, starts the email service in the foreground with the
 * new-email status text, then reports success.
 */
package com.cyvara.email.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvara.email.R;

import kotlin.jvm.internal.Intrinsics;

public final class BackupWorker extends Worker {
    public final Context context;

    public BackupWorker(Context context, WorkerParameters workParams) {
        super(context, workParams);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(workParams, "workParams");
        this.context = context;
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // Start the foreground service here
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(this.context, EmailService.class);
            String content = this.context.getString(R.string.lbl_checking_new_email);
            // Falls back to an empty extra, matching the receiver's handling of missing text.
            content = content != null ? content : "";
            serviceIntent.putExtra("key_content", content);
            this.context.startForegroundService(serviceIntent);
        }

        // Success is returned even below Android 8, where nothing is started, so WorkManager never
        // retries this work.
        return Result.success();
    }
}
