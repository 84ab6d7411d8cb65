/*
 * Adapts an authentication callback into the RxJava emitter held by the owner. A non-null result
 * is emitted and the stream completed, while a null result or a failure is recorded with
 * Crashlytics and sent as an error.
 */
package app.mail.sync;

import com.cyvara.email.data.javamail.microsoft.AuthCallback;
import com.microsoft.identity.client.IAuthenticationResult;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class AuthResultCallback implements AuthCallback {
  public final app.mail.sync.AuthCallback owner;

  public AuthResultCallback(app.mail.sync.AuthCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(IAuthenticationResult iAuthenticationResult) {
    if (iAuthenticationResult != null) {
      this.owner.emitter.onNext(iAuthenticationResult);
      this.owner.emitter.onComplete();
    } else {
      Exception exception = new Exception("AuthenticationResult Null");
      FirebaseCrashlytics.getInstance().recordException(exception);
      this.owner.emitter.onError(exception);
    }
  }

  @Override
  public void onFailure() {
    // onFailure gets no cause, so it reports the same message as the null-result case.
    Exception exception = new Exception("AuthenticationResult Null");
    FirebaseCrashlytics.getInstance().recordException(exception);
    this.owner.emitter.onError(exception);
  }
}
