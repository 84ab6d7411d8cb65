/*
 * Tracks consecutive request failures and tells callers when the next request may go out. Callers
 * report each HTTP status to onResponseCode and check canRequest before sending; both methods lock
 * the instance.
 */
package app.network.retry;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

public class BackoffPolicy {
  public static final long DEFAULT_BACKOFF_MS = TimeUnit.HOURS.toMillis(24);
  public static final long MAX_BACKOFF_MS = TimeUnit.MINUTES.toMillis(30);

  public long nextAttemptTime;
  public int failureCount;
  public final Clock clock = DefaultClock.getInstance();

  public synchronized boolean canRequest() {
    return failureCount == 0 || clock.currentTimeMillis() > nextAttemptTime;
  }

  public synchronized void onResponseCode(int responseCode) {
    boolean success = (responseCode >= 200 && responseCode < 300)
        || responseCode == 401
        || responseCode == 404;

    // 2xx, 401 and 404 clear the failure count, which by itself reopens canRequest;
    // nextAttemptTime is left unchanged.
    if (success) {
      synchronized (this) {
        failureCount = 0;
      }
    } else {
      failureCount += 1;

      long backoff;

      synchronized (this) {
        boolean shouldBackoff = responseCode == 429
            || (responseCode >= 500 && responseCode < 600);

        if (shouldBackoff) {
          // Exponential delay plus up to one second of random jitter, capped.
          double delaySeconds = Math.pow(2, failureCount) + (long) (Math.random() * 1000);
          // The sum is used as milliseconds. With failureCount 3 it is 8 plus 0 to 999. For very
          // large counts the long cast saturates, so the 30-minute cap still holds.
          backoff = Math.min((long) delaySeconds, MAX_BACKOFF_MS);
        } else {
          // Other failures, such as 400 or 403, wait 24 hours, which is longer than the cap.
          backoff = DEFAULT_BACKOFF_MS;
        }
      }

      nextAttemptTime = clock.currentTimeMillis() + backoff;
    }
  }
}
