// Stand-in for the Calldorado SDK (not served by any registry): the worker of the SDK's server
// communication. The stand-in talks to no server, so a run ends at once.
package com.calldorado.util.workmanagers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class CalldoradoCommunicationWorker extends Worker {
    public static final Companion g = new Companion();

    /** Set when the request failed. */
    public boolean c_4;
    private Result result;

    public CalldoradoCommunicationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        c();
        return result;
    }

    /** Ends the run: retried later if the request failed. */
    public void c() {
        result = c_4 ? Result.retry() : Result.success();
    }

    public static final class Companion {
    }
}
