/*
 * Drives the progress display with a countdown timer instead of real transfer data. Each tick adds
 * a fixed step to the activity's downloaded size and refreshes the percent text and the progress
 * bar. The timer reads and writes only the activity's fields, so the activity must set mAttachFile
 * before the timer starts.
 */
package com.cyvara.email.userinterface.detail.downloadattachment;

import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvara.email.R;
import com.cyvara.email.data.entity.EmailAttachmentFile;

import app.ui.dialog.FileUtils;

public final class DownloadProgressTimer extends CountDownTimer {
    public final DownloadAttachmentActivity activity;

    /**
     * Nothing happens when the countdown ends; the display keeps the value from the last tick.
     */
    @Override // android.os.CountDownTimer
    public void onFinish() {
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
        DownloadAttachmentActivity downloadAttachmentActivity = this.activity;
        long downloaded = downloadAttachmentActivity.downloadedSize;
        EmailAttachmentFile emailAttachmentFile = downloadAttachmentActivity.mAttachFile;
        // Simulated progress: advance by a sixtieth of the file size per tick
        if (downloaded + (emailAttachmentFile.getSize() / 60) < this.activity.mAttachFile.getSize()) {
            DownloadAttachmentActivity downloadAttachmentActivity2 = this.activity;
            long current = downloadAttachmentActivity2.downloadedSize;
            EmailAttachmentFile emailAttachmentFile2 = downloadAttachmentActivity2.mAttachFile;
            downloadAttachmentActivity2.downloadedSize = (emailAttachmentFile2.getSize() / 60) + current;
            ((TextView) this.activity.findViewById(R.id.tv_percent)).setText(FileUtils.formatProgress(this.activity.downloadedSize, this.activity.mAttachFile.getSize()));
            ((ProgressBar) this.activity.findViewById(R.id.progress_download)).setProgress((int) ((this.activity.downloadedSize * ((ProgressBar) this.activity.findViewById(R.id.progress_download)).getMax()) / this.activity.mAttachFile.getSize()));
        }
    }

    public DownloadProgressTimer(DownloadAttachmentActivity downloadAttachmentActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = downloadAttachmentActivity;
    }
}
