// Stand-in for Play Core in-app update (com.google.android.play.core.install): the state of an
// update download/install that the store reports to registered listeners (the app-store stand-in
// never downloads one, so it reports none).
package com.google.android.play.core.install;

public abstract class InstallState {
    /** 11 = downloaded, as in Play Core's InstallStatus. */
    public abstract int installStatus();
}
