package com.cyvara.email.onboarding;

import android.app.Application;

import com.base.loadlib.appstart.appsopenads.AppOpenManager;
import com.cyvara.email.AppProcess;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.mail.sync.JavaMailApi;
import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A new app process for each test: the data and mail singletons are built again on first use, as
 * after a real start (same approach as the data tests).
 */
final class OnboardingTestSetup {
    private OnboardingTestSetup() {
    }

    static Application startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppProcess.restart();
        JavaMailApi.instance = null;
        AppOpenManager.setIsAppHasBeenTakenToBackground(false);
        AppOpenManager.setIsShowingAd(false);

        // Room refuses queries on the main (test) thread: the app's io work runs on one background
        // thread, and what the app observes on the main thread arrives on the thread that emits it.
        Scheduler io = Schedulers.from(Executors.newSingleThreadExecutor());
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        return app;
    }

    static void stopProcess() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
