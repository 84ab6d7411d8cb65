/*
 * v_2 pairs an owner with a long whose meaning depends on the method. In apply, the long is a
 * timestamp cutoff: expired events are counted per transport, then deleted. In then, it is a
 * throttle window in seconds that decides whether a Remote Config fetch runs, returns a throttled
 * result or fails with a throttled exception. Every path except the early throttled return goes
 * through r_2 with code 18, which writes the fetch status.
 */
package com.applovin.exoplayer2.a;

import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import mail.FetchContinuation;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import r5.k_2;
import r5.o_2;

public final class v_2
    implements p_2.a_2, o_2.a_2, Continuation {
    public final Object d;
    public final long c;

    @Override
    public final Object apply(Object o) {
        o_2 store = (o_2) this.d;
        long staleAge = this.c;
        SQLiteDatabase db = (SQLiteDatabase) o;

        h5.b_2 ignored = o_2.h;

        // Events with timestamp_ms strictly below c are affected. With c = 1000, an event at 999
        // is removed and one at 1000 is kept.
        String oldestKeptTimestampString = String.valueOf(staleAge);
        String[] queryArgs = new String[] { oldestKeptTimestampString };
        // The grouped counts are read before the delete, so the k_2 callback sees exactly the rows
        // about to be removed.
        o_2.p(
            db.rawQuery(
                "SELECT COUNT(*), transport_name FROM events"
                    + " WHERE timestamp_ms < ?"
                    + " GROUP BY transport_name",
                queryArgs
            ),
                new k_2(store, 1)
        );

        // SQLiteDatabase.delete returns the number of deleted rows, and that count is the result.
        int removedCount = db.delete(
            "events",
            "timestamp_ms < ?",
            queryArgs
        );
        return removedCount;
    }

    @Override
    public final Object then(Task task) {
        com.google.firebase.remoteconfig.internal.a_2 fetcher = (com.google.firebase.remoteconfig.internal.a_2) this.d;
        long throttleWindowSeconds = this.c;
        int[] dummyArray = com.google.firebase.remoteconfig.internal.a_2.k;

        long nowMillis = fetcher.d.currentTimeMillis();
        Date currentDate = new Date(nowMillis);

        boolean shouldBlockFetch = false;
        if (task.isSuccessful()) {
            com.google.firebase.remoteconfig.internal.b_2 settings = fetcher.h;
            // A missing last fetch time reads as -1.
            long lastFetchTimeInMillisecond = settings.a.getLong("last_fetch_time_in_millis", -1L);
            Date lastFetchDate = new Date(lastFetchTimeInMillisecond);

            // When the stored time equals the b_2.d date, the throttle-window check is skipped.
            if (!lastFetchDate.equals(com.google.firebase.remoteconfig.internal.b_2.d)) {
                long throttleWindowMillis = TimeUnit.SECONDS.toMillis(throttleWindowSeconds);
                // Example: c = 3600, last fetch at 10:00 and now 10:30. The window ends at 11:00,
                // so the fetch is blocked.
                shouldBlockFetch = currentDate.before(new Date(lastFetchDate.getTime() + throttleWindowMillis));
            }

            if (shouldBlockFetch) {
                // The blocked case returns a successful task holding a_3(2, null, null) rather
                // than an exception. Returning here skips the r_2 stage, so no status is written.
                return Tasks.forResult(
                    new com.google.firebase.remoteconfig.internal.a_2.a_3(2, null, null)
                );
            }
        }

        Date cacheExpirationDate = fetcher.h.a().b;
        // The backoff date from fetcher.h is checked whether or not the incoming task succeeded.
        if (currentDate.before(cacheExpirationDate)) {
            shouldBlockFetch = true;
        }
        Date dateToCheck = shouldBlockFetch ? cacheExpirationDate : null;

        Task tasksessionAwareFetchTask;
        if (dateToCheck != null) {
            long waitMillis = dateToCheck.getTime() - currentDate.getTime();
            // The wait is truncated to whole seconds. For example, 90,500 ms becomes 90 s, which
            // formatElapsedTime renders as "01:30".
            long waitSeconds = TimeUnit.MILLISECONDS.toSeconds(waitMillis);

            String errorMessage = String.format(
                "Fetch is throttled. Please wait before calling fetch again: %s",
                DateUtils.formatElapsedTime(waitSeconds)
            );
            long backoffExpiration = dateToCheck.getTime();

            Task failedTask = Tasks.forException(
                new FirebaseRemoteConfigFetchThrottledException(
                    errorMessage,
                    backoffExpiration
                )
            );
            tasksessionAwareFetchTask = failedTask;
        } else {
            Task<String> installationIdTask = fetcher.a.getId();
            Task installationAuthTokenTask = fetcher.a.a();

            // whenAllComplete waits for both the installation id task and the auth token task even
            // if one fails. The FetchContinuation then runs on executor fetcher.c.
            Task sessionAwareFetchTask = Tasks.whenAllComplete(installationIdTask, installationAuthTokenTask)
                .continueWithTask(fetcher.c, new FetchContinuation(fetcher, installationIdTask, installationAuthTokenTask, currentDate, 3));
            tasksessionAwareFetchTask = sessionAwareFetchTask;
        }

        // Both the throttled-exception path and the real fetch path end in r_2 code 18, so the
        // throttle is recorded as status 2 and a fetch outcome as -1 or 1.
        Task finalizedTask = tasksessionAwareFetchTask.continueWithTask(
            fetcher.c,
            new r_2(fetcher, currentDate, 18)
        );
        return finalizedTask;
    }

    public v_2(Object owner, long value) {
        this.d = owner;
        this.c = value;
    }

    @Override
    public final void invoke(Object listener) {
        a_2.j(
            (b_2.a_2) this.d,
            this.c,
            (b_2) listener
        );
    }
}
