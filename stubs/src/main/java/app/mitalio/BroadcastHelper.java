// Stand-in for the Calldorado SDK (not served by any registry): the SDK helper, relocated under
// app.mitalio, that asks the SDK's server side to run and that sends the SDK's broadcasts. The
// stand-in has no server: a request enqueues the stand-in communication work, which ends at once.
package app.mitalio;

import android.content.Context;
import android.content.Intent;

import common.WorkScheduler;

public class BroadcastHelper {

    /** Requests a server communication run for the caller named by from. */
    public BroadcastHelper(Context context, String from, Object action) {
        DebugLog.debug("BroadcastHelper", "request from " + from + ", action " + action);
        WorkScheduler.schedule(context, from);
    }

    /** Sends the intent as a broadcast. */
    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
