/*
 * Callback receiving an analytics event name with its parameter bundle.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsListener {
  void onEvent(String event, Bundle params);
}
