/*
 * Reports whether the session's store is connected. As a source, subscribe emits
 * session.isConnected() once and completes. As a function, apply ignores its Long argument and
 * returns a new Observable over a fresh instance, so each applied value triggers a separate check
 * when subscribed.
 */
package app.mail.sync;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public final class StoreConnectedSource implements Function<Long, Observable<Boolean>>, ObservableOnSubscribe<Boolean> {

  public final MailManager session;

  public StoreConnectedSource(MailManager session) {
    this.session = session;
  }

  @Override
  public void subscribe(ObservableEmitter<Boolean> emitter) {
    Object[] parts = new Object[]{"JavaMailApi", "checkStoreConnectedObservable apply: "};
    // Debug log line
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < 2; i++) {
      Object part = parts[i];
      if (part != null) {
        builder.append(part).append(" | ");
      }
    }
    emitter.onNext(session.isConnected());
    emitter.onComplete();
  }

  @Override
  public Observable<Boolean> apply(Long tick) {
    return Observable.create(new StoreConnectedSource(session));
  }
}
