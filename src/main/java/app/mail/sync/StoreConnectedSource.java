package app.mail.sync;

import android.support.v4.media.d_2;

import ea.l_2;
import ea.m_2;
import ea.n_2;
import ha.h_2;

public final class StoreConnectedSource implements h_2, n_2 {

  public final MailManager session;

  public StoreConnectedSource(MailManager session) {
    this.session = session;
  }

  @Override
  public void f(m_2 emitter) {
    Object[] parts = new Object[]{"JavaMailApi", "checkStoreConnectedObservable apply: "};
    // Debug log line
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < 2; i++) {
      Object part = parts[i];
      if (part != null) {
        d_2.y(part, builder, " | ");
      }
    }
    // Emits exactly one value, the store state read at subscription time, then completes.
    emitter.onNext(session.isStoreConnected());
    emitter.onComplete();
  }

  @Override
  public Object apply(Object tick) {
    // The tick argument is ignored; every call wraps a new source bound to the same session.
    return l_2.b(new StoreConnectedSource(session));
  }
}
