/*
 * Loads and shows one AdMob interstitial, cached in a companion field that every instance shares,
 * and decides when to show it using shared counters in AdsConstant. initAds and initAdsForSent
 * load the ad and attach fullScreenContentCallback. showAdsDetail and showAdsForSentMail run on
 * the main thread and either show the cached ad or call onAdsClose at once, so the caller is
 * always released. Dismissal or a failed show clears the cache and notifies the listener.
 * Callbacks that fire before setOnAdsClose is called reach no listener.
 */
package com.base.loadlib.appstart.important

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import com.base.loadlib.appstart.BaseAppAdsActivity
import com.base.loadlib.appstart.FirebaseTracking
import com.base.loadlib.appstart.NetworkUtil
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Ads interstitial manager
 *
 */
class InterstitialAdsManager(val activity: FragmentActivity, val idsId: String) :
    DefaultLifecycleObserver {
    private var onAdsClose: OnAdsClose? = null

    fun setOnAdsClose(onAdsClose: OnAdsClose) {
        this.onAdsClose = onAdsClose
    }
    /**
     * Set to true when a load fails and to false when one succeeds; showAdsDetail starts a new
     * load only while this is true.
     */
    var isFailedLoadAds = false

    /**
     * True when the ad on screen came from showAdsDetail, so a failed show rolls back only the
     * detail counter.
     */
    private var isShowingDetail = false

    init {
        activity.lifecycle.addObserver(this)
    }

    companion object {
        /**
         * A non-null value is a loaded ad that is ready to show; it is set back to null after
         * dismissal or a failed show, so each loaded ad is shown at most once.
         */
        var interstitialAds: InterstitialAd? = null
        const val TAG = "InterstitialAdsManager"
    }

    /**
     * init ads
     */
    internal fun initAds() {
        if (interstitialAds == null) {
            val adRequest = AdsTestUtils.getDefaultAdRequest(activity)
            InterstitialAd.load(activity, idsId, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        onAdsClose?.onFailedToLoadAds()
                        isFailedLoadAds = true
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        isFailedLoadAds = false
                        interstitialAds = interstitialAd
                        interstitialAds?.fullScreenContentCallback = fullScreenContentCallback
                    }
                })
        }
    }

    private val fullScreenContentCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                interstitialAds = null
                onAdsClose?.onAdsClose()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                interstitialAds = null
                onAdsClose?.onAdsClose()
                // Undoes the increment made in showAdsDetail, so the next call lands on a multiple
                // of 3 again and tries to show.
                if (isShowingDetail) AdsConstant.countToShowAdsDetail--
            }
        }

    /**
     * init ads
     * for the sent mail flow
     */
    fun initAdsForSent() {
        // Loads only when the counter is a multiple of 3 and otherwise advances it. For example, 2
        // becomes 3 on one call, and the next call loads while leaving 3 in place for
        // showAdsForSentMail.
        if (AdsConstant.countToShowAdsSentMail % 3 == 0) {
            val adRequest = AdsTestUtils.getDefaultAdRequest(activity)
            InterstitialAd.load(activity, idsId, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        onAdsClose?.onFailedToLoadAds()
                        isFailedLoadAds = true
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        isFailedLoadAds = false
                        interstitialAds = interstitialAd
                        interstitialAds?.fullScreenContentCallback = fullScreenContentCallback
                    }
                })
        } else {
            AdsConstant.countToShowAdsSentMail++
        }
    }

    /**
     * show ads detail
     * @param activity
     */
    fun showAdsDetail(activity: AppCompatActivity) = CoroutineScope(Dispatchers.Main).launch {
        // With no connection or a flag value of 0 at index 8, the caller is released without
        // touching the counter.
        if (!NetworkUtil.isConnectInternet(activity) || AdsTestUtils.getFlagAds(activity)[8] == 0) {
            onAdsClose?.onAdsClose()
            return@launch
        }
        // An ad is shown on every third call; it is preloaded on the call before
        AdsConstant.countToShowAdsDetail++
        if (AdsConstant.countToShowAdsDetail % 3 == 0) {
            // Trace: calls one and two raise the counter to 1 and 2, and 2 preloads. Call three
            // raises it to 3 and shows. If nothing is loaded yet, the counter drops back to 2, so
            // the next call retries at 3.
            if (interstitialAds == null) {
                // A load that is still pending is left alone; a new load starts only after a
                // failure.
                if (isFailedLoadAds) {
                    initAds()
                }
                AdsConstant.countToShowAdsDetail--
                onAdsClose?.onAdsClose()
                return@launch
            }
            isShowingDetail = true
            // Reattaching routes dismissal and failure to this instance's listener, because the
            // cached ad may have been loaded by another instance.
            interstitialAds?.fullScreenContentCallback = fullScreenContentCallback
            // For a BaseAppAdsActivity, a loading overlay is shown for one second before the ad;
            // any other activity shows the ad immediately.
            if (activity !is BaseAppAdsActivity) {
                interstitialAds?.show(activity)
                interstitialAds?.setOnPaidEventListener {
                    FirebaseTracking.INSTANCE.sentEventRevenueAdmob(it)
                }
                return@launch
            }
            activity.showLoadingAds()
            // Suspends the coroutine rather than blocking the main thread.
            delay(1000)
            activity.hideLoadingAds()
            interstitialAds?.show(activity)
            interstitialAds?.setOnPaidEventListener {
                FirebaseTracking.INSTANCE.sentEventRevenueAdmob(it)
            }
        } else {
            // Preloads on the call just before the one that shows.
            if (AdsConstant.countToShowAdsDetail % 3 == 2) {
                initAds()
            }
            onAdsClose?.onAdsClose()
        }
    }

    /**
     * show ads for sent mail
     */
    fun showAdsForSentMail() = CoroutineScope(Dispatchers.Main).launch {
        if (AdsConstant.countToShowAdsSentMail % 3 == 0 && interstitialAds != null) {
            isShowingDetail = false
            interstitialAds?.fullScreenContentCallback = fullScreenContentCallback
            if (activity !is BaseAppAdsActivity) {
                interstitialAds?.show(activity)
                interstitialAds?.setOnPaidEventListener {
                    FirebaseTracking.INSTANCE.sentEventRevenueAdmob(it)
                }

                return@launch
            }
            activity.showLoadingAds()
            delay(1000)
            activity.hideLoadingAds()
            interstitialAds?.show(activity)
            interstitialAds?.setOnPaidEventListener {
                FirebaseTracking.INSTANCE.sentEventRevenueAdmob(it)
            }
        } else {
            // When the counter is 3 but no ad is loaded, it drops to 2, so the next initAdsForSent
            // raises it back to 3 and loads again.
            AdsConstant.countToShowAdsSentMail--
            onAdsClose?.onAdsClose()
        }
    }

}
