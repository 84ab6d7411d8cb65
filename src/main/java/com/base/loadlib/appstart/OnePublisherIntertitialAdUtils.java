/*
 * Loads one Ad Manager interstitial per instance and shows it through three entry points, closing
 * the caller's flow when no ad can be shown. init stores the unit id and starts a load. The load
 * callback stores the ad, resets isShowedAds and attaches the shared fullScreenContentCallback,
 * which updates AppOpenManager's global showing flag and last-show time and relays open and close
 * events to the listener registered by the latest show call. Each show path first checks the
 * purchase flag and a minimum gap since the last ad, then either shows at once or shows a loading
 * indicator and waits on a one-second Rx timer until the configured delay has passed. Lifecycle
 * hooks track whether the host is paused so that a delayed show can be abandoned.
 */
package com.base.loadlib.appstart;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.base.loadlib.appstart.appsopenads.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.DisposableLambdaObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Holds at most one loaded interstitial. isShowedAds makes each loaded ad show at most once until
 * a newly loaded ad clears the flag.
 */
public class OnePublisherIntertitialAdUtils implements LifecycleObserver {
    private AppCompatActivity activity;
    /**
     * Set by init, even when the load is skipped, and read by every later load, including those
     * from reloadAds.
     */
    public String popupId;
    private AdManagerInterstitialAd publisherInterstitialAd;

    /**
     * Replaced by each show call that finds a usable ad; the shared callback notifies whichever
     * listener was stored last.
     */
    private OnAdsPopupListenner onAdsListenner;

    /**
     * True from ON_PAUSE until ON_RESUME and after ON_DESTROY; only the two delayed show steps
     * read it.
     */
    private boolean isAppInBackground = false;
    private String TAG = "OnePublisherInterA ";
    private boolean isShowedAds = false;

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Blocks canShowIntertitialAd until a new ad loads, so a dismissed ad is not shown again.
            isShowedAds = true;
            AppOpenManager.setIsIntertialAdsShowing(false);// when close popup, set ads showing=false
            // Stamping the time again on dismissal makes the minimum gap in isAllowShowAdsInapp
            // count from when the ad was closed, not from when it opened.
            AppOpenManager.setLastTimeShowAds(System.currentTimeMillis());
            if (onAdsListenner != null) {
                onAdsListenner.onAdsClose();
            }
            if (onAdsListenner != null) {
                // No reload happens here after a dismissal; a new ad is loaded only if the
                // listener asks for one.
                onAdsListenner.onPreloadIfNeed();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            // A failed show leaves isShowedAds false and the ad stored, so the same ad still
            // passes canShowIntertitialAd on the next attempt.
            super.onAdFailedToShowFullScreenContent(adError);
            if (onAdsListenner != null) {
                onAdsListenner.onAdsClose();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            AppOpenManager.setIsIntertialAdsShowing(true);// when show popup, set ads showing=true
            AppOpenManager.setLastTimeShowAds(System.currentTimeMillis());
            if (onAdsListenner != null) {
                onAdsListenner.onAdOpened();
            }
        }
    };

    public OnePublisherIntertitialAdUtils(AppCompatActivity activity,
                                          Lifecycle lifecycle) {
        this.activity = activity;
        TAG += activity.getClass().getSimpleName();
        lifecycle.addObserver(this);
    }

    /**
     * Runs when the delay timer is disposed. The loading indicator is hidden first on every path,
     * so it does not stay up when showing is skipped; if the host went to the background or is
     * finishing, the listener gets onAdsClose instead of an ad.
     */
    private void showAdmobBeforeFANLambda(AppCompatActivity activity) throws Exception {
        if (activity instanceof BaseAppAdsActivity) ((BaseAppAdsActivity) activity).hideLoadingAds();
        if (isAppInBackground || activity == null || activity.isFinishing()) {
            if (onAdsListenner != null) onAdsListenner.onAdsClose();
            return;
        }
        publisherInterstitialAd.show(activity);
    }

    /**
     * Called from the timer's dispose action; any throwable from the show step leaves through
     * rethrow with its original type rather than wrapped.
     */
    public static void showAdmobBeforeFANStatic(OnePublisherIntertitialAdUtils onePublisherIntertitialAdUtils, AppCompatActivity activity) {
        try {
            onePublisherIntertitialAdUtils.showAdmobBeforeFANLambda(activity);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Same as the step above, but uses the stored activity and checks only isAppInBackground.
     */
    private void showInterstitialAdmobAfterFANLambda() throws Exception {
        if (activity instanceof BaseAppAdsActivity) ((BaseAppAdsActivity) activity).hideLoadingAds();
        if (isAppInBackground) {
            if (onAdsListenner != null) onAdsListenner.onAdsClose();
            return;
        }
        publisherInterstitialAd.show(activity);
    }

    public static void showAdmobAfterFANStatic(OnePublisherIntertitialAdUtils onePublisherIntertitialAdUtils) {
        try {
            onePublisherIntertitialAdUtils.showInterstitialAdmobAfterFANLambda();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * With no network this is a silent no-op and nothing schedules a retry. The global showing
     * flag is reset before each request.
     */
    private void loadInterstitialAd() {
        if (activity == null) return;
        if (!NetworkUtil.isNetworkConnect(activity)) return;
        AppOpenManager.setIsIntertialAdsShowing(false);
        AdManagerInterstitialAd.load(activity, popupId, AdsTestUtils.getDefaultAdManagerAdRequest(AppContext.get().getContext()),
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load keeps any ad already stored and does not retry.
                        AdsTestUtils.logs(TAG, "onAdFailedToLoad: " + loadAdError.getCode() + " msg: " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        if (publisherInterstitialAd != null) publisherInterstitialAd = null;
                        publisherInterstitialAd = interstitialAd;
                        // Clearing the flag makes the fresh ad eligible, and the callback is
                        // attached before any show can use it.
                        isShowedAds = false;
                        publisherInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                });
    }

    public void init(String idPopupAds) {
        this.popupId = idPopupAds;
        if (activity == null) return;
        if (AdsTestUtils.isInAppPurchase(activity)) return;
        loadInterstitialAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAdCreate() {
        AdsTestUtils.logs(TAG, "onAdCreate");
        isAppInBackground = false;
        AppOpenManager.setIsIntertialAdsShowing(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAdDestroy() {
        AdsTestUtils.logs(TAG, "onAdDestroy");
        isAppInBackground = true;
        // Dropping the ad makes canShowIntertitialAd false and turns reloadAds into a no-op.
        publisherInterstitialAd = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause() {
        AdsTestUtils.logs(TAG, "onAdPause");
        isAppInBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume() {
        AdsTestUtils.logs(TAG, "onAdResume");
        isAppInBackground = false;
    }

    /**
     * Loads again only when an ad object is held. Before the first successful load, or after
     * ON_DESTROY, this does nothing, so a failed first load is never retried from here.
     */
    public void reloadAds() {
        if (publisherInterstitialAd == null) {
            return;
        }

        AdsTestUtils.logs(TAG, "reloadAds: ");

        loadInterstitialAd();
    }

    /**
     * Checks run in order: purchase, minimum gap since the last ad, then a loaded and unshown ad;
     * the first two refusals call onAdsClose directly. When getIsNormalPopinapp returns 1 the ad
     * shows at once; otherwise a loading indicator appears and the show waits for the delay timer.
     */
    public void showAdmobBeforeFAN(OnAdsPopupListenner adsPopupListenner, AppCompatActivity appCompatActivity) {
        if (AdsTestUtils.isInAppPurchase(appCompatActivity)) {
            adsPopupListenner.onAdsClose();
            return;
        }

        if (!isAllowShowAdsInapp()) {
            adsPopupListenner.onAdsClose();
            return;
        }

        if (canShowIntertitialAd()) {
            this.onAdsListenner = adsPopupListenner;

            if (AdsTestUtils.getIsNormalPopinapp(appCompatActivity) == 1) {
                publisherInterstitialAd.show(appCompatActivity);
                return;
            }

            if (appCompatActivity instanceof BaseAppAdsActivity) {
                BaseAppAdsActivity baseAppOpenActivity = (BaseAppAdsActivity) appCompatActivity;
                baseAppOpenActivity.showLoadingAds();
            }

            // Ticks every second; once the show delay has passed the subscription is disposed,
            // and disposing it shows the ad.
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // Emits 0, 1, 2 and so on, the first at once and then every 1000 ms, on the main
            // thread; the interval never completes on its own.
            ObservableSource<Long> source = Observable.interval(0L, 1000L, unit, AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            Consumer<Disposable> defaultHandler = Functions.emptyConsumer();
            Observer<Long> observer = new Observer<Long>() {
                private Disposable openAppDisposable;

                @Override
                public void onNext(Long tick) {
                    // tick * 1000 is the elapsed time in ms. With a delay of 2500, ticks 0 to 2
                    // pass and tick 3 (3000 ms) disposes; a delay of zero or less disposes on the
                    // first tick.
                    if (tick.intValue() * 1000 >= AdsTestUtils.getAdsshow_delay(appCompatActivity)) {
                        // Disposing fires the dispose action given to DisposableLambdaObserver,
                        // which is the only place the ad is shown on this path.
                        openAppDisposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    this.openAppDisposable = disposable;
                }
            };
            // The subscribe call is wrapped so that a NullPointerException passes through
            // unchanged and fatal errors are rethrown by throwIfFatal. Any other throwable is
            // reported to RxJavaPlugins.onError and then thrown as the cause of a new
            // NullPointerException.
            Objects.requireNonNull(observer, "observer is null");
            try {
                source.subscribe(new DisposableLambdaObserver<>(observer, defaultHandler,
                        () -> showAdmobBeforeFANStatic(this, appCompatActivity)));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        } else {
            // With no usable ad here, the same listener is handed to the
            // PreloadFacebookIntertitialsAdsUtils singleton instead of being closed.
            PreloadFacebookIntertitialsAdsUtils.getInstances().showInterstitialAds(appCompatActivity, adsPopupListenner);
        }
    }

    /**
     * Same flow as showAdmobBeforeFAN but with the stored activity; when no usable ad is held, it
     * asks reloadAds for a new one and closes the listener.
     */
    public void showInterstitialAdmobAfterFAN(OnAdsPopupListenner adsPopupListenner) {
        if (AdsTestUtils.isInAppPurchase(activity)) {
            adsPopupListenner.onAdsClose();
            return;
        }

        if (!isAllowShowAdsInapp()) {
            adsPopupListenner.onAdsClose();
            return;
        }

        if (canShowIntertitialAd()) {
            this.onAdsListenner = adsPopupListenner;

            if (AdsTestUtils.getIsNormalPopinapp(activity) == 1) {
                publisherInterstitialAd.show(activity);
                return;
            }

            if (activity instanceof BaseAppAdsActivity) {
                BaseAppAdsActivity baseAppOpenActivity = (BaseAppAdsActivity) activity;
                baseAppOpenActivity.showLoadingAds();
            }

            // Ticks every second; once the show delay has passed the subscription is disposed,
            // and disposing it shows the ad.
            TimeUnit unit = TimeUnit.MILLISECONDS;
            ObservableSource<Long> source = Observable.interval(0L, 1000L, unit, AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            Consumer<Disposable> defaultHandler = Functions.emptyConsumer();
            Observer<Long> observer = new Observer<Long>() {
                private Disposable openAppDisposable;

                @Override
                public void onNext(Long tick) {
                    // Same timing as above: with a delay of 2500 the show fires on tick 3.
                    if (tick.intValue() * 1000 >= AdsTestUtils.getAdsshow_delay(activity)) {
                        openAppDisposable.dispose();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    this.openAppDisposable = disposable;
                }
            };
            Objects.requireNonNull(observer, "observer is null");
            try {
                source.subscribe(new DisposableLambdaObserver<>(observer, defaultHandler,
                        () -> showAdmobAfterFANStatic(this)));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        } else {
            reloadAds();
            adsPopupListenner.onAdsClose();
        }
    }

    /**
     * Shows straight away with no loading indicator, no delay and no getIsNormalPopinapp check;
     * the fallback reloads and closes the listener.
     */
    public void showInterstitialAds(OnAdsPopupListenner adsPopupListenner) {
        if (AdsTestUtils.isInAppPurchase(activity)) {
            adsPopupListenner.onAdsClose();
            return;
        }

        if (!isAllowShowAdsInapp()) {
            adsPopupListenner.onAdsClose();
            return;
        }

        if (canShowIntertitialAd()) {
            this.onAdsListenner = adsPopupListenner;

            publisherInterstitialAd.show(activity);
        } else {
            reloadAds();
            adsPopupListenner.onAdsClose();
        }
    }

    /**
     * isShowedAds is set only on dismissal, so while an ad is on screen this still returns true
     * for that ad.
     */
    private boolean canShowIntertitialAd() {
        return publisherInterstitialAd != null && !isShowedAds;
    }

    /**
     * Compares elapsed ms with the configured delay times 1000. With a delay of 30 and a last ad
     * 20 s ago, 20000 > 30000 is false and the show is refused; the comparison is strict, so
     * exactly 30000 also refuses.
     */
    private boolean isAllowShowAdsInapp() {
        return (System.currentTimeMillis() - AppOpenManager.getLastTimeShowAds()) > AdsTestUtils.getAdstime_delay(AppContext.get().getContext()) * 1000L;
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time; the
        // RuntimeException return type only lets callers write throw rethrow(e), since the method
        // never returns.
        throw (T) thrown;
    }
}
