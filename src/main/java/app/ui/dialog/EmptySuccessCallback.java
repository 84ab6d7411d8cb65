/*
 * Result callback that accepts any value and whose onSuccess does nothing with it.
 */
package app.ui.dialog;

import app.callback.ResultCallback;

public class EmptySuccessCallback extends ResultCallback<Object> {
    @Override // app.callback.ResultCallback
    public void onSuccess(Object obj) {

    }
}
