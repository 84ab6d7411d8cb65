package com.cyvara.email.userinterface.splash;

import apicallback.ApiCallback;

public final class BooleanResultCallback extends ApiCallback {
    @Override
    public final void onSuccess(Object result) {
        // The result is cast but never used; a non-Boolean result throws ClassCastException.
        Boolean value = (Boolean) result;
    }
}
