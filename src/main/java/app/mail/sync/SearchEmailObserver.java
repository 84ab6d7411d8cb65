package app.mail.sync;

import android.support.v4.media.d_2;

import api.ApiCallback;
import ea.p_2;

import java.util.List;

import io.reactivex.disposables.b_2;

/**
 * Delivers search results to an optional callback; with a null callback both results and errors
 * are dropped.
 */
public final class SearchEmailObserver implements p_2 {

  public final MailManager session;
  public final ApiCallback callback;

  public SearchEmailObserver(MailManager session, ApiCallback api) {
    this.session = session;
    this.callback = api;
  }

  @Override
  public void onSubscribe(b_2 d) {
    this.session.disposables.b(d);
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
      // The callback only gets text: the fixed prefix plus the exception message, which reads
      // "null" when the exception has none.
      this.callback.onFailure(d_2.n("Error when search email : ").append(e.getMessage()).toString());
    }
  }

  @Override
  public void onComplete() {
  }
}
