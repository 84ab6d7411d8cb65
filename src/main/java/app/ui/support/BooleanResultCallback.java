/*
 * ApiCallback whose success handler only casts the result to Boolean.
 */
package app.ui.support;

import api.ApiCallback;

public final class BooleanResultCallback extends ApiCallback {
    @Override
    public final void onSuccess(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
