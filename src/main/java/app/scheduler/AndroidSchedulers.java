/*
 * Exposes one process-wide RxJava scheduler that runs work on the Android main looper. The
 * scheduler is built when the holder class initializes. A failure there, or a null result, is
 * rethrown through ExceptionHelper, so initialization of this class fails.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

import io.reactivex.Scheduler;

public final class AndroidSchedulers {
  public static final Scheduler MAIN_SCHEDULER;

  static {
    Scheduler scheduler;
    try {
      scheduler = MainSchedulerHolder.SCHEDULER;
      if (scheduler == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
    } catch (Throwable ex) {
      throw ExceptionHelper.wrapOrThrow(ex);
    }
    MAIN_SCHEDULER = scheduler;
  }

  /** A {@link Scheduler} which executes actions on the Android UI thread. */
  public static Scheduler mainThread() {
    return Objects.requireNonNull(
        MAIN_SCHEDULER, "scheduler == null"
    );
  }

  public static final class MainSchedulerHolder {
    public static final Scheduler SCHEDULER = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
