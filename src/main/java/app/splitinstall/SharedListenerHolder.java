/*
 * Holds one process-wide SimpleLogger reference, initially null, for atomic get and set.
 */
package app.splitinstall;

import logging.SimpleLogger;

import java.util.concurrent.atomic.AtomicReference;

public final class SharedListenerHolder {

    public final static AtomicReference<SimpleLogger> sharedListener = new AtomicReference<>(null);
}
