/*
 * Preloads a Facebook Audience Network interstitial and shows it in the app, either at once or
 * after a countdown behind a loading overlay. init and startLoadAds walk the configured placement
 * id array and move to the next id on each load error. On success the ad is published in the
 * shared static ConstantAds.intertialFANInApp, and dismissing it destroys that slot and calls init
 * to load again. The two show methods check a frequency rule, load state and ad validity, store
 * the caller's listener, then either show directly or observe the activity's lifecycle and start a
 * one-second timer whose disposal shows the ad. Lifecycle callbacks keep isAppInBackground
 * current, so a paused app closes the listener instead of showing.
 */
package com.base.loadlib.appstart;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.base.loadlib.appstart.appsopenads.AdsTestUtils;
import com.base.loadlib.appstart.appsopenads.AppContext;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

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

public class PreloadFacebookIntertitialsAdsUtils implements LifecycleObserver {

    /**
     * Created by getInstances on its first call and reused afterwards.
     */
    private static PreloadFacebookIntertitialsAdsUtils instances;
    private InterstitialAd intertialInApp;
    /**
     * Set true when an ad loads or the placement list runs out; init resets it to false before
     * reloading, and both show methods refuse while it is false.
     */
    private boolean isFinishLoadAds  =false;
    /**
     * Listener of the most recent show, reported to on display and dismissal and by
     * onActivityReady when the app is paused.
     */
    OnAdsPopupListenner onAdsClose;
    /**
     * Time in ms of the last allowed or performed show, read by the delay check in
     * isAllowShowAdsInapp.
     */
    public static long lastTimeShowAds =0;
    public static int countShowInapp =0;
    /**
     * Kept current by the lifecycle callbacks and read when the countdown ends.
     */
    boolean isAppInBackground =false;
    private String TAG = PreloadFacebookIntertitialsAdsUtils.class.getSimpleName();

    public PreloadFacebookIntertitialsAdsUtils(){

    }

    /**
     * Fallback used by showFANAdsBeforeAdmob when no FAN ad can be shown: hands the listener to
     * the AdMob helper, or closes it directly when no helper is given.
     */
    private void continueShowAmob(OnAdsPopupListenner onAdsClose, OnePublisherIntertitialAdUtils onePublisherIntertitialAdUtils) {
        if(onePublisherIntertitialAdUtils != null){
            onePublisherIntertitialAdUtils.showInterstitialAdmobAfterFAN(onAdsClose);
        }
        else{
            onAdsClose.onAdsClose();
        }
    }

    public static PreloadFacebookIntertitialsAdsUtils getInstances() {


        if (instances == null) {

            instances = new PreloadFacebookIntertitialsAdsUtils();
        }

        return instances;
    }

    /**
     * Two conditions must both hold: at least the configured delay has passed (seconds times 1000
     * gives ms, so 30 means 30000 ms), and countPreviewPhoto is a multiple of the preview count.
     * With a count of 3, values 0, 3 and 6 may show, while 1 and 2 are refused and advanced. If
     * the count matches but the delay has not passed, the counter is not advanced, so the next
     * call retries the same value. A configured count of 0 makes the modulo throw
     * ArithmeticException.
     */
    private boolean isAllowShowAdsInapp(){
        boolean isAllowTimeShow = (System.currentTimeMillis() - lastTimeShowAds) > AdsTestUtils.getAdstime_delay(AppContext.get().getContext())*1000;
        boolean isAllowShow =(ConstantAds.countPreviewPhoto % AdsTestUtils.getCount_preview_back(AppContext.get().getContext()) == 0);
        if(isAllowShow && isAllowTimeShow){
            lastTimeShowAds = System.currentTimeMillis();
            ConstantAds.countPreviewPhoto++;
            return true;
        }
        else{
            if(!isAllowShow){
                ConstantAds.countPreviewPhoto++;
            }
        }
        return false;
    }

    /**
     * Callers have already confirmed the shared ad is loaded; stamping the time restarts the delay
     * window.
     */
    private static void showInterstitialNow(){
        ConstantAds.intertialFANInApp.show();
        lastTimeShowAds = System.currentTimeMillis();
    }

    /**
     * Runs when the delay subscription is disposed. The loading overlay is always hidden. While
     * paused, nothing is shown and the stored listener is closed instead.
     */
    private void onActivityReady(AppCompatActivity activity) throws Exception {
        if (activity instanceof BaseAppAdsActivity) {
            ((BaseAppAdsActivity) activity).hideLoadingAds();
        }
        if(!isAppInBackground){
            // Posting through runOnUiThread keeps show on the main thread, whichever thread runs
            // the dispose action.
            activity.runOnUiThread(() -> {
                showInterstitialNow();
            });
        }
        else if(onAdsClose != null){
            onAdsClose.onAdsClose();
        }
    }
    /**
     * Returns early when a ready ad exists, so a loaded ad is never replaced. Otherwise the flag
     * is cleared before the purchase check, so for purchasing users it stays false and the show
     * methods always close at once.
     */
    public void init (){
        if(canShowIntertitialAd()){
            return;
        }
        isFinishLoadAds = false;
        if(AdsTestUtils.isInAppPurchase(AppContext.get().getContext())){
            return;
        }
        startLoadAds(0);
    }

    /**
     * count indexes the getPopInAppFbAds array. Past its end, loading is marked finished with no
     * new ad: with two ids that both fail, the calls go 0, 1, then 2 sets the flag.
     */
    private void startLoadAds(int count)
    {

        if(AdsTestUtils.isInAppPurchase(AppContext.get().getContext())){
            return;
        }
        if(count >= AdsTestUtils.getPopInAppFbAds(AppContext.get().getContext()).length){
            isFinishLoadAds = true;
            return;
        }
        // The pending ad lives in intertialInApp until it loads, so the shared ad already in
        // ConstantAds stays usable during the load.
        intertialInApp = new InterstitialAd(AppContext.get().getContext(), AdsTestUtils.getPopInAppFbAds(AppContext.get().getContext())[count]);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if(onAdsClose != null){
                    onAdsClose.onAdOpened();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if(onAdsClose != null){
                    onAdsClose.onAdsClose();
                }
                // A dismissed ad cannot be reused. Clearing the shared slot makes
                // canShowIntertitialAd false, so the init call starts a fresh load.
                ConstantAds.intertialFANInApp.destroy();
                ConstantAds.intertialFANInApp = null;
                init();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(intertialInApp != null) {
                    intertialInApp.destroy();
                    intertialInApp = null;
                }
                // Each error moves to the next placement id.
                startLoadAds(count+1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Any earlier shared ad is destroyed before being replaced, so only one loaded
                // interstitial is held.
                isFinishLoadAds = true;
                if (ConstantAds.intertialFANInApp != null) {
                    ConstantAds.intertialFANInApp.destroy();
                    ConstantAds.intertialFANInApp  = null;
                }
                ConstantAds.intertialFANInApp = intertialInApp;
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdsTestUtils.logs(TAG,"onAdClicked");
                AdsTestUtils.updateClickAds(AppContext.get().getContext());
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        if (!intertialInApp.isAdLoaded()) {
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = intertialInApp.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
            intertialInApp.loadAd(loadAdConfig);
        }
    }

    //LifeCycle
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onAdCreate()
    {
        AdsTestUtils.logs(TAG, "onAdCreate");
        // ON_CREATE and ON_RESUME mark the app as foreground; ON_PAUSE and ON_DESTROY mark it as
        // background.
        isAppInBackground = false;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onAdDestroy()
    {
        AdsTestUtils.logs(TAG, "onAdDestroy");
        isAppInBackground = true;

    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAdPause()
    {
        AdsTestUtils.logs(TAG, "onAdPause");
        isAppInBackground = true;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAdResume()
    {
        AdsTestUtils.logs(TAG, "onAdResume");
        isAppInBackground = false;
    }

    /**
     * The gates run in order, and each one closes the listener at once: null activity, the
     * frequency rule, loading still pending, a missing or invalidated ad (which also starts a
     * reload), and an ad not yet loaded. The frequency rule runs first, so a call refused by a
     * later gate has still advanced the counters.
     */
    public void showInterstitialAds(final AppCompatActivity activity, OnAdsPopupListenner onAdsClose) {
        if(activity == null ){
            onAdsClose.onAdsClose();
            return;
        }
        if(!isAllowShowAdsInapp()){
            onAdsClose.onAdsClose();
            return;
        }
        if(!isFinishLoadAds){
            onAdsClose.onAdsClose();
            return;
        }
        if(ConstantAds.intertialFANInApp == null ||ConstantAds.intertialFANInApp.isAdInvalidated()){
            init();
            onAdsClose.onAdsClose();
            return;
        }
        if(!canShowIntertitialAd()){
            onAdsClose.onAdsClose();
            return;
        }

        this.onAdsClose = onAdsClose;

        // When getIsNormalPopinapp returns 1, the ad is shown at once with no overlay, countdown
        // or lifecycle observation.
        if(AdsTestUtils.getIsNormalPopinapp(activity) == 1){
            ConstantAds.intertialFANInApp.show();
            return;
        }
        // Observing the activity lets a pause during the countdown turn the result into a listener
        // close.
        activity.getLifecycle().addObserver(this);
        if (activity instanceof BaseAppAdsActivity) {
            ((BaseAppAdsActivity) activity).showLoadingAds();
        }

        TimeUnit unit = TimeUnit.MILLISECONDS;
        // Emits 0, 1, 2 and so on, one value per second, starting immediately.
        ObservableSource<Long> dd = Observable.interval(0L, 1000L, unit, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The ad is shown when the timer gets disposed after the configured delay.
        Action onDispose = () -> onActivityReady(activity);
        Consumer<Disposable> subscribeConsumer = Functions.emptyConsumer();
        Observer<Long> observer = new Observer<Long>() {
            private Disposable openAppDisposable ;

            @Override
            public void onSubscribe(Disposable d) {
                openAppDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Tick n means n seconds have passed. With a delay of 2500 ms the timer is
                // disposed at tick 3 (3000 ≥ 2500), and a delay of 0 disposes it on the first
                // tick.
                if (aLong.intValue() * 1000 >= AdsTestUtils.getAdsshow_delay(activity)) {
                    openAppDisposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            // The dispose action runs when the timer's disposable is disposed, which turns the end
            // of the countdown into onActivityReady.
            dd.subscribe(new DisposableLambdaObserver<>(observer, subscribeConsumer, onDispose));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // Follows Observable.subscribe's handling: fatal errors are rethrown, and others go to
            // RxJavaPlugins and come back wrapped in a NullPointerException with the cause
            // attached.
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }

    }

    /**
     * Same flow as showInterstitialAds, but when the FAN ad is still loading, missing or not
     * loaded, it hands off to continueShowAmob. A null activity or a frequency refusal still
     * closes the listener directly.
     */
    public void showFANAdsBeforeAdmob(final AppCompatActivity activity, OnAdsPopupListenner onAdsClose, OnePublisherIntertitialAdUtils onePublisherIntertitialAdUtils) {
        if(activity == null ){
            onAdsClose.onAdsClose();
            return;
        }
        if(!isAllowShowAdsInapp()){
            onAdsClose.onAdsClose();
            return;
        }
        if(!isFinishLoadAds){
            continueShowAmob(onAdsClose, onePublisherIntertitialAdUtils);
            return;
        }
        if(ConstantAds.intertialFANInApp == null ||ConstantAds.intertialFANInApp.isAdInvalidated()){
            init();
            continueShowAmob(onAdsClose, onePublisherIntertitialAdUtils);
            return;
        }
        if(!canShowIntertitialAd()){
            continueShowAmob(onAdsClose, onePublisherIntertitialAdUtils);
            return;
        }

        this.onAdsClose = onAdsClose;

        if(AdsTestUtils.getIsNormalPopinapp(activity) == 1){
            ConstantAds.intertialFANInApp.show();
            return;
        }
        activity.getLifecycle().addObserver(this);
        if (activity instanceof BaseAppAdsActivity) {
            ((BaseAppAdsActivity) activity).showLoadingAds();
        }

        TimeUnit unit = TimeUnit.MILLISECONDS;
        ObservableSource<Long> dd = Observable.interval(0L, 1000L, unit, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The ad is shown when the timer gets disposed after the configured delay.
        Action onDispose = () -> onActivityReady(activity);
        Consumer<Disposable> subscribeConsumer = Functions.emptyConsumer();
        Observer<Long> observer = new Observer<Long>() {
            private Disposable openAppDisposable ;

            @Override
            public void onSubscribe(Disposable d) {
                openAppDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // Same rule as showInterstitialAds: disposal at the first tick whose seconds times
                // 1000 reach the configured delay.
                if (aLong.intValue() * 1000 >= AdsTestUtils.getAdsshow_delay(activity)) {
                    openAppDisposable.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Objects.requireNonNull(observer, "observer is null");
        try {
            dd.subscribe(new DisposableLambdaObserver<>(observer, subscribeConsumer, onDispose));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }

    }

    /**
     * Ready means the shared ad exists, has loaded and has not been invalidated; init uses this to
     * skip reloading.
     */
    private boolean canShowIntertitialAd(){
        return (ConstantAds.intertialFANInApp != null && ConstantAds.intertialFANInApp.isAdLoaded() && !ConstantAds.intertialFANInApp.isAdInvalidated());
    }
}
