/*
 * Forwards a search stream to an ApiCallback. The subscription's Disposable is added to the
 * session's disposables, each emitted list goes to onSuccess, and an error goes to onFailure with
 * a prefixed message; completion does nothing. With a null callback, results and errors are
 * dropped.
 */
package app.mail.sync;

import app.mail.callback.ApiCallback;
import io.reactivex.Observer;

import java.util.List;

import io.reactivex.disposables.Disposable;

public final class SearchEmailObserver implements Observer {

  public final MailManager session;
  public final ApiCallback callback;

  public SearchEmailObserver(MailManager session, ApiCallback api) {
    this.session = session;
    this.callback = api;
  }

  @Override
  public void onSubscribe(Disposable d) {
    this.session.disposables.add(d);
  }

  @Override
  public void onNext(Object o) {
    List list = (List) o;
    if (this.callback != null) {
      this.callback.onSuccess(list);
    }
  }

  @Override
  public void onError(Throwable e) {
    if (this.callback != null) {
      this.callback.onFailure(new StringBuilder("Error when search email : ").append(e.getMessage()).toString());
    }
  }

  @Override
  public void onComplete() {
  }
}
