package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

import na.q_2;

public final class AndroidSchedulers {
  public static final q_2 MAIN_SCHEDULER;

  static {
    // A null or failing scheduler is rethrown through ExceptionHelper, so class initialization
    // fails instead of leaving MAIN_SCHEDULER null.
    q_2 scheduler;
    try {
      scheduler = MainSchedulerHolder.SCHEDULER;
      if (scheduler == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
    } catch (Throwable ex) {
      throw ExceptionHelper.d(ex);
    }
    MAIN_SCHEDULER = scheduler;
  }

  /** A {@link q_2} which executes actions on the Android UI thread. */
  public static q_2 mainThread() {
    return Objects.requireNonNull(
        MAIN_SCHEDULER, "scheduler == null"
    );
  }

  /**
   * Posts to the main looper and never marks messages asynchronous.
   */
  public static final class MainSchedulerHolder {
    public static final q_2 SCHEDULER = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
