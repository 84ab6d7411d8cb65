/*
 * When subscribed, closes each IMAP folder a MailManager holds open, drops its folder and
 * pending-message references, and then emits 0 and completes. The MailManager is shared state. Its
 * openFolders and pending maps are cleared, and sentFolder, imapFolder and folder are set to null,
 * so later calls on that manager must open folders again. startTime is read only to work out the
 * elapsed time in the closing log line.
 */
package app.mail.sync;

import android.os.Looper;

import com.sun.mail.imap.IMAPFolder;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Set;

import javax.mail.Folder;

public final class CancelAllOnSubscribe implements ObservableOnSubscribe<Long> {
    public final MailManager mailManager;
    /**
     * Milliseconds on the System.currentTimeMillis clock. The closing line subtracts it from the
     * current time.
     */
    public final long startTime;

    @Override
    public final void subscribe(ObservableEmitter<Long> observableEmitter) {
        // log lines in this method are assembled but not printed
        Object[] parts = {"JavaMailApi", "cancelAllProcessed : doOnComplete start", Boolean.valueOf(Looper.myLooper() == Looper.getMainLooper())};
        StringBuilder sb = new StringBuilder();
        // The bound 3 matches the three entries of parts, and a null entry is skipped rather than
        // appended.
        for (int i = 0; i < 3; i++) {
            Object part = parts[i];
            if (part != null) {
                sb.append(part.toString());
                sb.append(" | ");
            }
        }
        // The outer catch only sees throwables that the inner catch (Exception) lets through, such
        // as Errors. It still emits and completes before rethrowing, so the subscriber is not left
        // waiting.
        try {
            try {
                MailSync.reset();
                try {
                    // Each folder is closed in its own try, so one failed close does not stop the
                    // rest. close(false) leaves messages marked deleted in place instead of
                    // expunging them. If the loop itself throws, the catch below skips clear() and
                    // the map keeps its entries.
                    Set<String> keySet = this.mailManager.openFolders.keySet();
                    for (String folderName : keySet) {
                        IMAPFolder openFolder = this.mailManager.openFolders.get(folderName);
                        if (openFolder != null) {
                            try {
                                openFolder.close(false);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    this.mailManager.openFolders.clear();
                } catch (Exception e) {
                    Object[] errorParts = {"JavaMailApi cancelAllProcessed error", e.getMessage()};
                    StringBuilder sb2 = new StringBuilder();
                    for (int i2 = 0; i2 < 2; i2++) {
                        Object part = errorParts[i2];
                        if (part != null) {
                            sb2.append(part.toString());
                            sb2.append(" | ");
                        }
                    }
                    e.printStackTrace();
                }
                // Runs even when the folder loop failed, because that failure is caught just
                // above.
                this.mailManager.pending.clear();
                try {
                    // sentFolder, imapFolder and folder are each closed in their own try and then
                    // set to null, whether or not the close succeeded.
                    Folder folder = this.mailManager.sentFolder;
                    if (folder != null) {
                        folder.close(false);
                    }
                } catch (Exception ignored) {
                }
                MailManager mailManager = this.mailManager;
                mailManager.sentFolder = null;
                try {
                    IMAPFolder imapFolder = mailManager.imapFolder;
                    if (imapFolder != null) {
                        imapFolder.close(false);
                    }
                } catch (Exception ignored) {
                }
                MailManager manager = this.mailManager;
                manager.imapFolder = null;
                try {
                    Folder folder2 = manager.folder;
                    if (folder2 != null) {
                        folder2.close(false);
                    }
                } catch (Exception ignored) {
                }
                this.mailManager.folder = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Throwable th) {
            Object[] endParts = {"JavaMailApi cancelAllProcessed end, time = ", Long.valueOf(System.currentTimeMillis() - this.startTime)};
            StringBuilder sb4 = new StringBuilder();
            for (int i4 = 0; i4 < 2; i4++) {
                Object part = endParts[i4];
                if (part != null) {
                    sb4.append(part.toString());
                    sb4.append(" | ");
                }
            }
            // 0 is a fixed value, so subscribers learn only that the teardown has finished.
            observableEmitter.onNext(0L);
            observableEmitter.onComplete();
            throw th;
        }
        Object[] endParts = {"JavaMailApi cancelAllProcessed end, time = ", Long.valueOf(System.currentTimeMillis() - this.startTime)};
        StringBuilder sb3 = new StringBuilder();
        for (int i3 = 0; i3 < 2; i3++) {
            Object part = endParts[i3];
            if (part != null) {
                sb3.append(part.toString());
                sb3.append(" | ");
            }
        }
        // The normal path emits and completes in the same way as the Throwable path above.
        observableEmitter.onNext(0L);
        observableEmitter.onComplete();
    }

    public CancelAllOnSubscribe(MailManager mailManager, long startTime) {
        this.mailManager = mailManager;
        this.startTime = startTime;
    }
}
