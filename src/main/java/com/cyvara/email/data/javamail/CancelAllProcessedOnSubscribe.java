/*
 * Tears down the IMAP state held by an ImapSessionHelper as an Observable source. It resets
 * BodyLoader, closes every folder cached in openFolders without expunging, then clears that map
 * and messageCache. It then closes and nulls sentFolder, imapFolder and mailFolder in turn. Each
 * close sits in its own try, so one failing folder does not stop the rest. Whatever fails, the
 * finally block emits a single 0L and completes, so a subscriber can chain on it as the signal
 * that cleanup has run.
 */
package com.cyvara.email.data.javamail;

import android.os.Looper;

import com.sun.mail.imap.IMAPFolder;
import reactivex.ObservableEmitter;
import reactivex.ObservableOnSubscribe;

import java.util.Objects;

public class CancelAllProcessedOnSubscribe implements ObservableOnSubscribe<Long> {
    public final ImapSessionHelper api;
    /**
     * A millisecond timestamp in the same clock as System.currentTimeMillis; the finally block
     * subtracts it to get the elapsed time, e.g. a start of 1000 and an end of 1250 gives 250.
     */
    public final long startTime;

    public CancelAllProcessedOnSubscribe(ImapSessionHelper api, long startTime) {
        this.api = api;
        this.startTime = startTime;
    }

    @Override
    public void subscribe(ObservableEmitter<Long> e) {
        // log line is built but not written out
        Object[] startLog = {"JavaMailApi", "cancelAllProcessed : doOnComplete start",
                Looper.myLooper() == Looper.getMainLooper()};
        StringBuilder startLine = new StringBuilder();
        for (Object object : startLog) {
            if (object != null) {
                startLine.append(object.toString());
                startLine.append(" | ");
            }
        }

        try {
            // A null api throws here and skips all cleanup; the outer catch prints it, and the
            // finally block still emits 0L and completes.
            Objects.requireNonNull(api);
            // BodyLoader is reset before any folder is closed.
            BodyLoader.reset();

            // close open folders
            try {
                // If iterating the map throws, the clear below is skipped and the map keeps its
                // entries; the inner catch prints the trace and cleanup goes on with messageCache.
                for (String key : api.openFolders.keySet()) {
                    IMAPFolder folder = api.openFolders.get(key);
                    if (folder != null) {
                        // A failure closing one folder is swallowed here so the loop still reaches
                        // the remaining folders.
                        try {
                            folder.close(false); // dont expunge the mailbox
                        } catch (Exception ignored) {
                        }
                    }
                }
                api.openFolders.clear();
            } catch (Exception error) {
                // log line is built but not written out
                Object[] errorLog = {"JavaMailApi cancelAllProcessed error", error.getMessage()};
                StringBuilder errorLine = new StringBuilder();
                for (Object object : errorLog) {
                    if (object != null) {
                        errorLine.append(object.toString());
                        errorLine.append(" | ");
                    }
                }
                error.printStackTrace();
            }
            api.messageCache.clear();

            try {
                if (api.sentFolder != null) {
                    api.sentFolder.close(false);
                }
            } catch (Exception ignored) {
            }
            // Nulled even when close threw, so after this step the helper no longer refers to the
            // old sent folder.
            api.sentFolder = null;

            try {
                if (api.imapFolder != null) {
                    api.imapFolder.close(false);
                }
            } catch (Exception ignored) {
            }
            api.imapFolder = null;
            try {
                if (api.mailFolder != null) {
                    api.mailFolder.close(false); // dont expunge the mailbox
                }
            } catch (Exception ignored) {
            }
            api.mailFolder = null;

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // log line is built but not written out
            Object[] endLog = {"JavaMailApi cancelAllProcessed end, time = ",
                    System.currentTimeMillis() - startTime};
            StringBuilder endLine = new StringBuilder();
            for (Object object : endLog) {
                if (object != null) {
                    endLine.append(object.toString());
                    endLine.append(" | ");
                }
            }
            // Runs on every path, including after errors, so the subscriber gets one 0L and
            // completion but never learns whether cleanup succeeded.
            e.onNext(0L);
            e.onComplete();
        }
    }
}
