package app.splitinstall;

/**
 * Receives every new state of a split install session.
 */
public interface SessionStateListener {
    void onSessionStateChanged(SplitInstallSessionInfo state);
}
