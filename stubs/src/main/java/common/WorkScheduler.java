// Stand-in for the Calldorado SDK (not served by any registry): schedules the SDK's server
// communication work. The stand-in enqueues the stand-in CalldoradoCommunicationWorker, which talks
// to no server.
package common;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.calldorado.util.workmanagers.CalldoradoCommunicationWorker;

public class WorkScheduler {

    /** Enqueues one communication run, replacing a pending one. */
    public static void start(Context context) {
        schedule(context, "start");
    }

    /** Enqueues one communication run for the given trigger, replacing a pending one. */
    public static void schedule(Context context, String from) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CalldoradoCommunicationWorker.class)
                .addTag(from)
                .build();
        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniqueWork("CalldoradoCommunicationWorker", ExistingWorkPolicy.REPLACE, request);
    }
}
