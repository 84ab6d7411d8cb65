/*
 * Handles a result callback for which neither outcome changes state: failure only builds a log
 * string and success only reads the value.
 */
package com.cyvara.email.userinterface.compose;

import app.dispatch.LogBuilder;
import callback.ResultCallback;

public final class LoggingResultCallback extends ResultCallback {
    @Override // callback.ResultCallback
    public void onFailure(String str) {
        // A null message becomes "" so the array always holds one non-null item, which gets
        // appended.
        if (str == null) {
            str = "";
        }
        Object[] objects = {str};
        // Builds the debug log line; the result is not printed
        if (objects.length != 0) {
            StringBuilder sb = new StringBuilder();
            for (Object item : objects) {
                if (item != null) {
                    LogBuilder.appendWithSeparator(item, sb, " | ");
                }
            }
            sb.toString();
        }
    }

    @Override // callback.ResultCallback
    public void onSuccess(Object obj) {
        // The cast throws ClassCastException if the result is not a Boolean. Otherwise nothing is
        // done with it.
        Boolean result = (Boolean) obj;
    }
}
