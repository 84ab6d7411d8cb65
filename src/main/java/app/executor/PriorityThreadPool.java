/*
 * A fixed-size thread pool whose unbounded priority queue ranks waiting work. submit wraps each
 * task in a comparable future, so the task with the larger priority ordinal leaves the queue
 * first, and within one priority the lower sequence number does.
 */
package app.executor;

import com.androidnetworking.common.Priority;

import task.PriorityTask;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {
    public PriorityThreadPool(int poolSize, ThreadFactory factory) {
        // Core and maximum sizes are equal, so the pool never grows past poolSize and the
        // keep-alive time has no effect.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), factory);
    }

    @Override
    public Future<?> submit(Runnable runnable) {
        // Every runnable passed here must be a PriorityTask, or the cast throws
        // ClassCastException.
        PriorityFutureTask futureTask = new PriorityFutureTask((PriorityTask) runnable);
        execute(futureTask);
        return futureTask;
    }

    public static final class PriorityFutureTask
            extends FutureTask<PriorityTask> implements Comparable {

        public final PriorityTask task;

        public PriorityFutureTask(PriorityTask runnable) {
            super(runnable, null);
            this.task = runnable;
        }

        @Override
        public int compareTo(Object other) {
            Priority p1 = task.priority;
            Priority p2 = ((PriorityFutureTask) other).task.priority;
            // Example: ordinals 3 and 1 give 1 - 3 = -2 for the ordinal-3 task, so it runs first;
            // with equal priorities, sequence numbers 5 and 7 give 5 - 7 = -2, so 5 runs first.
            return p1 == p2 ? task.sequenceNumber - ((PriorityFutureTask) other).task.sequenceNumber : p2.ordinal() -
                    p1.ordinal();
        }
    }
}
