package task;

import com.androidnetworking.common.Priority;

/**
 * A queued request task: PriorityThreadPool orders tasks by priority, then by sequenceNumber.
 */
public abstract class PriorityTask implements Runnable {
    public Priority priority;
    public int sequenceNumber;
}
