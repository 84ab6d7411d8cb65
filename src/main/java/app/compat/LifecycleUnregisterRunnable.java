/*
 * Wraps the removal of one ActivityLifecycleCallbacks registration from an Application in a
 * Runnable, so the unregister can be queued and run later by whatever executes it.
 */
package app.compat;

import android.app.Application;

public final class LifecycleUnregisterRunnable implements Runnable {
    public final Application application;
    public final Application.ActivityLifecycleCallbacks callbacks;

    public LifecycleUnregisterRunnable(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
    }
}
