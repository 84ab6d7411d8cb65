/*
 * Loads an anchored adaptive banner into a container once its first layout pass runs, and ties the
 * AdView to the activity lifecycle. initAdaptiveBanner decides whether ads show at all. The first
 * global layout then triggers a single loadBanner, which sizes, configures and requests the ad.
 * Pause, resume and destroy act on the instance's own AdView. A companion field also keeps the
 * most recently created one.
 */
package com.base.loadlib.appstart.important

import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.base.loadlib.appstart.FirebaseTracking
import com.base.loadlib.appstart.NetworkUtil
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.cyvara.email.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class BannerAdsManager (
    val idAds: String, val activity: FragmentActivity, private val adContainerView: ViewGroup) : DefaultLifecycleObserver {

    /**
     * The global layout listener fires on every layout pass, so this flag limits loading to the
     * first one.
     */
    private var initialLayoutComplete = false
    private var adView: AdView? = null
    init {
        activity.lifecycle.addObserver(this)
    }

    private fun getAdaptiveAdSize(): AdSize {
        val adWidth: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds

            // A container not yet laid out reports width 0, so the window width is used instead.
            var adWidthPixels = adContainerView.width.toFloat()
            if (adWidthPixels == 0f) adWidthPixels = bounds.width().toFloat()
            val density = activity.resources.displayMetrics.density
            // Converts pixels to dp. For example, 1080 px at density 2.75 gives 392.
            adWidth = (adWidthPixels/density).toInt()
        } else {
            // Older API levels always use the full display width and ignore the container width.
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            adWidth = (widthPixels/density).toInt()
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,adWidth)
    }

    private fun loadBanner() {
        val view = AdView(activity)
        adView = view
        publisherAdView = view
        publisherAdView?.adUnitId = idAds

        publisherAdView?.adListener = object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                // Old content is replaced only once an ad has been filled, so a failed request
                // leaves the container as it was.
                adContainerView.removeAllViews()
                adContainerView.addView(view)
            }
        }
        publisherAdView?.setBackgroundResource(R.drawable.bg_banner_ads)
        publisherAdView?.adSize = getAdaptiveAdSize()
        publisherAdView?.setOnPaidEventListener { FirebaseTracking.INSTANCE.sentEventRevenueAdmob(it) }
        // When offline, the AdView is already created and configured, but the container is hidden
        // and no request is sent.
        if (!NetworkUtil.isConnectInternet(activity)) {
            adContainerView.visibility = View.GONE
            return
        }
        if (!publisherAdView?.isLoading!!) {
            val adRequest = AdsTestUtils.getDefaultAdRequest(activity)
            publisherAdView?.loadAd(adRequest)
        }
    }


    fun initAdaptiveBanner() {
        // Banners are set up only when there is no in-app purchase and the first ads flag is not
        // 0.
        if (!AdsTestUtils.isInAppPurchase(activity)&&AdsTestUtils.getFlagAds(activity)[0]!=0) {
            adContainerView.setOnClickListener { }
            // The listener is never removed, so the initialLayoutComplete flag is what keeps later
            // layouts from reloading.
            adContainerView.viewTreeObserver.addOnGlobalLayoutListener {
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true
                        loadBanner()
                    }
                }

        } else {
            adContainerView.visibility = View.GONE
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        adView?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        adView?.resume()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        adView?.destroy()
        // The shared field is cleared only if it still holds this instance's view, so a newer
        // banner from another instance stays referenced.
        if (publisherAdView === adView) publisherAdView = null
        adView = null
    }

    companion object {
        const val BannerBidingH0 = "ca-app-pub-0000000000000000/0000000000"
        private const val TAG = "BannerAdsManager "
        /**
         * This lives in the companion object, so every instance shares it: each loadBanner call
         * replaces it, while pause, resume and destroy act on each instance's own AdView.
         */
        var publisherAdView: AdView? = null
    }
}
