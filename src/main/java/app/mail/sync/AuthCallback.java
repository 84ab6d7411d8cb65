/*
 * Bridges an MSAL token request to an RxJava emitter. A non-null authentication result is passed
 * on and the stream ends, while a null one becomes an error. On failure it builds a
 * multiple-account public client from the raw auth config and hands this callback, wrapped in
 * AuthResultCallback, to the accounts listener.
 */
package app.mail.sync;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.R;
import com.cyvara.email.data.javamail.microsoft.MicrosoftMailHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.PublicClientApplication;

import io.reactivex.ObservableEmitter;

public final class AuthCallback implements com.cyvara.email.data.javamail.microsoft.AuthCallback {
    public final ObservableEmitter<IAuthenticationResult> emitter;

    public AuthCallback(ObservableEmitter<IAuthenticationResult> emitter){
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(IAuthenticationResult authenticationResult) {
        if(authenticationResult != null){
            emitter.onNext(authenticationResult);
            // Completing right after the single value ends the stream, so a flatMap downstream
            // runs once per token request.
            emitter.onComplete();
        }else{
            Exception exception = new Exception("AuthenticationResult Null");
            // A null result is reported to Crashlytics before the error reaches the subscriber.
            FirebaseCrashlytics.getInstance().recordException(exception);
            emitter.onError(exception);
        }
    }

    @Override
    public final void onFailure() {
        MicrosoftMailHelper helper = MicrosoftMailHelper.Companion.getOrCreate(AppContext.get().getContext());
        AuthResultCallback resultCallback = new AuthResultCallback(this);
        PublicClientApplication.createMultipleAccountPublicClientApplication(helper.getContext(),
                R.raw.auth_config_single_account_release,
                new com.cyvara.email.data.javamail.microsoft.ClientAccountsListener(helper, resultCallback));
    }
}
