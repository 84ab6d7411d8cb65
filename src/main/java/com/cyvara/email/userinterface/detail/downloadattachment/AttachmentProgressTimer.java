/*
 * Drives a simulated progress display for an attachment download. Each tick of the countdown adds
 * one sixtieth of the attachment size to the activity's downloadedBytes, then refreshes the
 * percent label and the progress bar from that count. onFinish does nothing, so the display only
 * moves on ticks.
 */
package com.cyvara.email.userinterface.detail.downloadattachment;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvara.email.R;

import app.ui.dialog.FileUtils;

public final class AttachmentProgressTimer extends CountDownTimer {

    public final DownloadAttachmentActivity activity;

    public AttachmentProgressTimer(DownloadAttachmentActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        DownloadAttachmentActivity downloadAttachmentActivity = activity;

        // Advance the simulated progress by 1/60 of the file size while it stays below the total
        if (downloadAttachmentActivity.attachFile.getSize() / 60 + downloadAttachmentActivity.downloadedBytes < downloadAttachmentActivity.attachFile.getSize()) {
            // The step is one sixtieth of the size, by integer division. With a 600-byte file the
            // step is 10, and the count stops at 590, because 10 + 590 is not below 600. Files
            // under 60 bytes get a step of 0, so the count never moves.
            downloadAttachmentActivity.downloadedBytes += downloadAttachmentActivity.attachFile.getSize() / 60;
            ((TextView) downloadAttachmentActivity.findViewById(R.id.tv_percent)).setText(FileUtils.formatProgress(downloadAttachmentActivity.downloadedBytes, downloadAttachmentActivity.attachFile.getSize()));
            ((ProgressBar) downloadAttachmentActivity.findViewById(R.id.progress_download)).setProgress((int) ((((ProgressBar) downloadAttachmentActivity.findViewById(R.id.progress_download)).getMax() * downloadAttachmentActivity.downloadedBytes) / downloadAttachmentActivity.attachFile.getSize()));
        }
    }

    @Override
    public void onFinish() {
    }
}
