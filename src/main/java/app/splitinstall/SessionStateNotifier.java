/*
 * Runnable that, when run, reports a state change for a split install session to a listener. It
 * builds a new SplitInstallSessionState from the session's current values, putting its own status
 * and error code in place of the session's. The session is read in run, not in the constructor, so
 * download counts and lists are those at the time the task runs.
 */
package app.splitinstall;

public final class SessionStateNotifier implements Runnable {
    public final SessionStateListener listener;

    public final SplitInstallSessionInfo sessionInfo;

    public final int status;

    public final int errorCode;

    public SessionStateNotifier(
            SessionStateListener listener,
            SplitInstallSessionInfo sessionInfo,
            int status,
            int errorCode) {
        this.listener = listener;
        this.sessionInfo = sessionInfo;
        this.status = status;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        SessionStateListener listener = this.listener;
        SplitInstallSessionInfo info = this.sessionInfo;
        // Every other field is copied through the session's getters, so the new state shares the
        // session's lists and intents rather than copying them.
        listener.onSessionStateChanged(
                new SplitInstallSessionState(
                        info.getSessionId(),
                        status,
                        errorCode,
                        info.getBytesDownloaded(),
                        info.getTotalBytesToDownload(),
                        info.getModuleNames(),
                        info.getLanguages(),
                        info.getResolutionIntent(),
                        info.getSplitFileIntents()));
    }
}
