/*
 * Receives the Boolean outcome of a JavaMailApi call and takes no action on it.
 */
package com.cyvara.email.userinterface.splash;

import app.mail.callback.ApiCallback;

public final class BooleanResultCallback extends ApiCallback<Boolean> {
    @Override
    public final void onSuccess(Boolean result) {
        Boolean value = (Boolean) result;
    }
}
