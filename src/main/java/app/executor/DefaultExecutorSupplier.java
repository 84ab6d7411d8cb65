/*
 * Builds and holds the app's executors: a prioritized pool for network work sized from the
 * processor count, a two-thread prioritized pool for background work, and an executor that posts
 * tasks to the main thread.
 */
package app.executor;

import android.os.Process;

import java.util.concurrent.Executor;

public class DefaultExecutorSupplier implements ExecutorProvider {

    /**
     * With 4 processors this gives 4 * 2 + 1 = 9 fixed threads.
     */
    public static final int CPU_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public final PriorityThreadPool networkExecutor;

    public final PriorityThreadPool backgroundExecutor;

    public final Executor mainThreadExecutor;

    public DefaultExecutorSupplier() {
        // Both pools share this one factory, so all their threads are created the same way.
        final PriorityThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        networkExecutor = new PriorityThreadPool(CPU_POOL_SIZE, threadFactory);
        backgroundExecutor = new PriorityThreadPool(2, threadFactory);
        mainThreadExecutor = new MainThreadExecutor(0);
    }

}
