/*
 * Runs each task later on the main thread by posting it to a handler bound to the main looper.
 * Every type value builds the same handler and takes the same posting path.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public final int type;
    public final Handler handler;

    public MainThreadExecutor(int type) {
        this.type = type;
        if (type != 1) {
            handler = new Handler(Looper.getMainLooper());
            return;
        }
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        switch (type) {
            case 0:
                handler.post(runnable);
                return;
            default:
                handler.post(runnable);
                return;
        }
    }
}
