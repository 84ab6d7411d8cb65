/*
 * An API callback that ignores success results. On failure it formats the message into a
 * pipe-separated string, turning a null message into an empty one first.
 */
package com.cyvara.email.userinterface.compose;

import app.mail.callback.ApiCallback;

public final class LogFailureCallback extends ApiCallback {

    @Override
    public final void onSuccess(Object obj) {
        Boolean bool = (Boolean) obj;
    }

    @Override
    public final void onFailure(String str) {
        String message = str;
        if (message == null) {
            message = "";
        }
        Object[] contents = {message};
        // contents always holds one element, so this branch always runs.
        if (contents.length != 0) {
            StringBuilder sb2 = new StringBuilder();
            for (Object obj : contents) {
                if (obj != null) {
                    sb2.append(obj).append(" | ");
                }
            }
            // The built message is not used any further
            sb2.toString();
        }
    }

}
