/*
 * Creates threads that first set their own priority to the background level and then run the given
 * task.
 */
package app.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    // The argument is not kept; threads always run at background priority.
    public PriorityThreadFactory(int threadPriority) {
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // The priority is set inside the wrapper because Process.setThreadPriority with only a
        // priority applies to the calling thread, which is the new thread only once it runs.
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure to change the priority is swallowed so the task still runs.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable t) {
                    // ignored
                }
                runnable.run();
            }
        };
        return new Thread(wrapperRunnable);
    }
}
