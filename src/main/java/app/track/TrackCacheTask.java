/*
 * Background task that publishes tracking state to matching sessions only when the state has
 * changed. doInBackground compares the state with the provider's last stored state. If they
 * differ, it records the new state and returns its JSON text; otherwise it returns null.
 * onPostExecute passes the result to deliverResult, which sends it to each registered session
 * whose id is in sessionIds, then releases the ConnectionHelper so its next queued task runs.
 */
package app.track;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

import session.SessionRegistry;
import state.StateHolder;
import tracking.TrackingSession;
import util.JsonUtils;

public class TrackCacheTask extends BaseTrackTask {
    public TrackCacheTask(AsyncTrackTask.StateProvider stateProvider, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(stateProvider, sessionIds, state, timestamp);
    }

    @Override
    public void deliverResult(String str) {
        // A null or empty result, meaning the state was unchanged, skips publishing but still
        // reaches the completion step, so the queue keeps moving.
        if (!TextUtils.isEmpty(str)) {
            SessionRegistry registry = SessionRegistry.instance;
            if (registry != null) {
                Iterator<TrackingSession> it = registry.getSessions().iterator();
                while (it.hasNext()) {
                    TrackingSession next = it.next();
                    if (this.sessionIds.contains(next.id)) {
                        next.publisher.publishStateUpdate(str, timestamp);
                    }
                }
            }
        }
        AsyncTrackTask.CompletionListener completionListener = listener;
        if (completionListener != null) {
            // The cast throws if the listener is not a ConnectionHelper. currentTask is cleared
            // before runNext so the next task can start.
            ConnectionHelper connectionHelper = (ConnectionHelper) completionListener;
            connectionHelper.currentTask = null;
            connectionHelper.runNext();
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Only publish when the state differs from the last one stored.
        if (JsonUtils.isEqual(this.state, ((StateHolder) stateProvider).lastState)) {
            return null;
        }
        JSONObject currentState = this.state;
        ((StateHolder) stateProvider).lastState = currentState;
        return currentState.toString();
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((String) result);
    }
}
