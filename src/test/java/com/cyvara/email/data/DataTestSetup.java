package com.cyvara.email.data;

import android.app.Application;

import com.cyvara.email.AppProcess;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the data layer the way the app process does (AppContext, SharedPreference.init, the Room
 * singletons built on first use).
 */
final class DataTestSetup {
    private DataTestSetup() {
    }

    static Application startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new process: the singletons are built again on first use.
        AppProcess.restart();

        // Room refuses queries on the main (test) thread: the app's io work runs on one background
        // thread, in order, and results come back on it.
        Scheduler io = Schedulers.from(Executors.newSingleThreadExecutor());
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return app;
    }

    static void stopProcess() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Runs a query on the io thread, after the work already queued there. */
    static <T> T onIo(Callable<T> query) {
        return Single.fromCallable(query).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Waits for work the code under test runs on its own background threads. */
    static <T> T await(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        T value = check.call();
        while (value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            value = check.call();
        }
        return value;
    }
}
