/*
 * Single-method interface through which an IntentCallback is obtained.
 */
package app.splitinstall;

public interface ListenerProvider {
    IntentCallback getListener();
}
