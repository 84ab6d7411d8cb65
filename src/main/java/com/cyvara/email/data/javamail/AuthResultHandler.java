/*
 * Delivers a Microsoft identity authentication result to the emitter, with one retry path. In mode
 * 0, a missing result leads to creating a multiple-account client application, whose listener
 * receives a mode-1 handler on the same emitter. In any other mode, a missing result ends the
 * stream with an error.
 */
package com.cyvara.email.data.javamail;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.PublicClientApplication;

public final class AuthResultHandler implements db.l_2 {
    public final int mode;
    public final na.m_2 emitter;

    public AuthResultHandler(na.m_2 emitter, int mode) {
        this.mode = mode;
        this.emitter = emitter;
    }

    @Override
    public final Object invoke(Object p0) {
        IAuthenticationResult authenticationResult = (IAuthenticationResult) p0;
        // Mode 0 leaves the emitter open when the result is null, because the retry handler
        // completes it later; every other mode is final.
        switch (mode) {
            case 0: {
                if (authenticationResult != null) {
                    emitter.onNext(authenticationResult);
                    emitter.onComplete();
                } else {
                    // no result yet: create the client application and retry with the follow-up handler
                    MicrosoftMailHelper helper = MicrosoftMailHelper.Companion.getInstance(AppContext.get().getContext());
                    AuthResultHandler retryHandler = new AuthResultHandler(emitter, 1);
                    PublicClientApplication.createMultipleAccountPublicClientApplication(helper.context,
                            com.cyvara.email.R.raw.auth_config_single_account_release,
                            new ClientAppCreatedListener(helper, retryHandler));
                }
                return null;
            }
            default: {
                if (authenticationResult != null) {
                    emitter.onNext(authenticationResult);
                } else {
                    Exception e = new Exception("AuthenticationResult Null");
                    emitter.onError(e);
                    m8.f_2.a().b(e);
                }
                // In this branch onComplete runs after both onNext and onError.
                emitter.onComplete();
                return null;
            }
        }
    }
}
