/*
 * Process-wide TaskExecutor that tells whether the caller is on the main thread by comparing with
 * the main Looper's thread, and hands posted work to a swappable ExecutorDelegate. The static
 * mainThreadExecutor fetches the singleton on each call and forwards to whichever delegate is
 * current at that moment.
 */
package app.executor;

import arch.TaskExecutor;

import android.os.Looper;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class DefaultTaskExecutor extends TaskExecutor {
    public static final Executor mainThreadExecutor = new Executor() {
        @Override // java.util.concurrent.Executor
        public final void execute(Runnable command) {
            getInstance().delegate.executor.execute(command);
        }
    };
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile DefaultTaskExecutor instance;
    public ExecutorDelegate defaultDelegate = new ExecutorDelegate();
    /**
     * Starts as defaultDelegate. Readers fetch this field at call time, so assigning another
     * delegate redirects both postToMainThread and mainThreadExecutor.
     */
    public ExecutorDelegate delegate = defaultDelegate;

    public static DefaultTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second null check under the class lock stops two racing threads from each creating
        // an instance.
        synchronized (DefaultTaskExecutor.class) {
            if (instance == null) {
                instance = new DefaultTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public final boolean isMainThread() {
        ExecutorDelegate executorDelegate = this.delegate;
        Objects.requireNonNull(executorDelegate);
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        this.delegate.post(runnable);
    }
}
