/*
 * Result callback for Boolean values whose onSuccess ignores the result.
 */
package app.ui.dialog;

import app.callback.ResultCallback;

public final class BooleanSuccessCallback extends ResultCallback<Boolean> {
    @Override // app.callback.ResultCallback
    public void onSuccess(Boolean result) {
    }
}
