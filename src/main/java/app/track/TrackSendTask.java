/*
 * Background task that serialises the full state to JSON with no change check. It sends the result
 * to each registered session whose id is in sessionIds, then clears the ConnectionHelper's current
 * task and calls runNext.
 */
package app.track;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

import session.SessionRegistry;
import tracking.TrackingSession;

public class TrackSendTask extends BaseTrackTask {
    public TrackSendTask(AsyncTrackTask.StateProvider stateProvider, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(stateProvider, sessionIds, state, timestamp);
    }

    @Override
    public void deliverResult(String str) {
        // With no registry nothing is published, but the completion step still runs so queued
        // tasks are not stalled.
        SessionRegistry registry = SessionRegistry.instance;
        if (registry != null) {
            Iterator<TrackingSession> it = registry.getSessions().iterator();
            while (it.hasNext()) {
                TrackingSession next = it.next();
                if (this.sessionIds.contains(next.id)) {
                    next.publisher.publishState(str, timestamp);
                }
            }
        }
        AsyncTrackTask.CompletionListener completionListener = listener;
        if (completionListener != null) {
            ConnectionHelper connectionHelper = (ConnectionHelper) completionListener;
            connectionHelper.currentTask = null;
            connectionHelper.runNext();
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        return state.toString();
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((String) result);
    }
}
