/*
 * Routes androidx.lifecycle events to the four annotated handlers of
 * OnePublisherIntertitialAdUtils: ON_CREATE, ON_PAUSE, ON_RESUME and ON_DESTROY each call their
 * matching method and then return, while any other event does nothing. When a MethodCallsLogger is
 * passed, a handler runs only if the logger approves the call, so one already invoked for this
 * event is not invoked again.
 */
package com.base.loadlib.appstart;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OnePublisherIntertitialAdUtils_LifecycleAdapter implements GeneratedAdapter {
  public final OnePublisherIntertitialAdUtils mReceiver;

  public OnePublisherIntertitialAdUtils_LifecycleAdapter(OnePublisherIntertitialAdUtils receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    // The receiver has no ON_ANY handler, so the onAny pass has nothing to call.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onAdCreate", 1)) {
        mReceiver.onAdCreate();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onAdPause", 1)) {
        mReceiver.onAdPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onAdResume", 1)) {
        mReceiver.onAdResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onAdDestroy", 1)) {
        mReceiver.onAdDestroy();
      }
      return;
    }
  }
}
