/*
 * An ApiCallback whose success handler ignores the result.
 */
package app.ui.support;

import app.mail.callback.ApiCallback;

public final class EmptyCallback extends ApiCallback<Object> {
    @Override
    public void onSuccess(Object result) {
    }
}
