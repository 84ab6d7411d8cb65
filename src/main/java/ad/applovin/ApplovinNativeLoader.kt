/*
 * Loads an AppLovin MAX native ad into a long-lived FrameLayout and picks a layout template from
 * the ad's media aspect ratio. requestAd starts off the main thread and waits on
 * AppLovinManager.whenReady. loadApplovinAd then checks the ad unit, the profile gate and the SDK
 * before it creates a MaxNativeAdLoader wired to the inner NativeListener. On load, the listener
 * destroys the ad held from before, renders the new one into a view from buildAdView, swaps that
 * view into the container and reports the result. yz5 returns the container and eaL tells whether
 * it holds a view.
 */
package ad.applovin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.BTZ
import com.calldorado.ad.GbS
import com.calldorado.ad.data_models.AdProfileModel
import com.cyvara.email.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplovinNativeLoader(context: Context, adProfileModel: AdProfileModel) :
    BTZ(context, adProfileModel) {

    /**
     * Replaced by a new loader on each load attempt that passes the checks, so the listener's
     * render and destroy calls use whichever loader was created last.
     */
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    /**
     * Created once and returned by yz5 for the object's whole lifetime, so callers can place it
     * before any ad arrives; onNativeAdLoaded only swaps its child.
     */
    private val container = FrameLayout(context)
    /**
     * The most recently loaded ad, kept so the next successful load can destroy it before holding
     * the new one.
     */
    private var ad: MaxAd? = null
    /**
     * One listener instance is shared by every loader this object creates.
     */
    private val listener = NativeListener(context, adProfileModel)

    /**
     * Each guard returns early with a message passed to yz5.BTZ, so a request is made only with a
     * non-empty unit ID, a true result from tEy and an initialized SDK.
     */
    private fun loadApplovinAd(context: Context) {
        if (adProfileModel.adunitID.isEmpty()) {
            yz5.BTZ("No ad unit ID for ApplovinNativeLoader")
            return
        }
        if (!adProfileModel.tEy()) {
            yz5.BTZ("Force no fill")
            return
        }

        if (AppLovinManager.sdk == null) {
            yz5.BTZ("loading with a null applovin instance")
            return
        }

        AppLovinManager.sdk?.let { sdk ->
            if (sdk.isInitialized) {
                nativeAdLoader = MaxNativeAdLoader(adProfileModel.adunitID, sdk, context)
                nativeAdLoader.setNativeAdListener(listener)
                // The outcome arrives later through the NativeListener callbacks, not as a return
                // value.
                nativeAdLoader.loadAd()
            } else {
                yz5.BTZ("loading with an uninitialized applovin instance")
            }
        }
    }

    /**
     * Returns the container even while it is empty; eaL tells whether it has content.
     */
    override fun yz5(): ViewGroup? {
        return container
    }

    /**
     * Maps a width/height ratio to one of four template layouts and sizes the media container to
     * match. Example: 1.3333 becomes 1333.3, rounds to 1333 and divides to 1.333, which selects
     * the 1.3 template; 16/9 gives 1.778 and falls to the default.
     */
    private fun buildAdView(aspectRatio: Float): MaxNativeAdView {
        // Ratio rounded to three decimals; 0.0 when it cannot be rounded
        val ratio = try {
            aspectRatio.times(1000.0).toDouble()
                .let { value ->
                    (if (!value.isNaN()) {
                        // Clamping keeps huge values inside Int range, such as an infinite ratio
                        // from a zero image height: Int.MAX_VALUE / 1000 gives 2147483.647, which
                        // picks the default template.
                        when {
                            value > Int.MAX_VALUE.toDouble() -> Int.MAX_VALUE
                            value < Int.MIN_VALUE.toDouble() -> Int.MIN_VALUE
                            else -> Math.round(value).toInt()
                        }
                    } else {
                        // NaN is turned into an exception so the catch below maps it to 0.0, which
                        // matches no range and selects the default template.
                        throw IllegalArgumentException("Cannot round NaN value.")
                    }).div(1000.toDouble())
                }
        } catch (exception: Exception) {
            exception.printStackTrace()
            0.0
        }
        CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "getDynamicAdViewFromRation: rounded ratio = $ratio")

        // Pick the template layout that fits the media aspect ratio
        val layout = when {
            // After rounding to three decimals the ranges meet without gaps, e.g. 0.699 and 0.700;
            // zero, negatives and anything above 1.4 use the default layout.
            ratio in 1.201..1.4 -> {
                CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "getDynamicAdViewFromRation: template 1.3")
                R.layout.cdo_applovin_native_template_1_3
            }

            ratio in 0.70..1.200 -> {
                CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "getDynamicAdViewFromRation: template 1")
                R.layout.cdo_applovin_native_template_1
            }

            ratio in 0.001..0.699 -> {
                CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "getDynamicAdViewFromRation: template 0.5")
                R.layout.cdo_applovin_native_template_0_5
            }

            else -> {
                CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "getDynamicAdViewFromRation: template default, 1.91")
                R.layout.cdo_applovin_native_custom_ad_view_1_91
            }
        }
        // The same view ids are bound whichever of the four layouts was chosen, so each template
        // is expected to provide them.
        val binder = MaxNativeAdViewBinder.Builder(layout)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setAdvertiserTextViewId(R.id.advertiser_textView)
            .setIconImageViewId(R.id.icon_image_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setCallToActionButtonId(R.id.cta_button)
            .build()
        return MaxNativeAdView(binder, OPt).apply {
            // The media container's dimension ratio is set to the rounded value as text, e.g.
            // "1.333", so the media area keeps the ad's shape; the cast yields null when the
            // params are not ConstraintLayout ones, and then no ratio is set.
            findViewById<LinearLayout>(R.id.media_view_container).also {
                val params = it.layoutParams as? ConstraintLayout.LayoutParams
                params?.dimensionRatio = ratio.toString()
                it.layoutParams = params
            }
        }
    }

    /**
     * Returns at once; the load runs in a coroutine on the Default dispatcher, inside the callback
     * passed to AppLovinManager.whenReady.
     */
    override fun requestAd(context: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            AppLovinManager.whenReady(context) {
                CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "requestAd: requesting ad")
                loadApplovinAd(context)
            }
        }
    }

    /**
     * True once onNativeAdLoaded has added a view; that method clears the container first, so it
     * holds at most the latest ad view.
     */
    override fun eaL(): Boolean {
        return container.childCount > 0
    }

    /**
     * An inner class, so its callbacks can reach the outer ad, loader and container; context and
     * model are the ones given to the outer constructor.
     */
    inner class NativeListener(
        private val context: Context,
        private val model: AdProfileModel
    ) : MaxNativeAdListener() {
        /**
         * A click is reported through the inherited BTZ and H4z calls and, only when flag E on the
         * application config is set, also sends an ad_click AdEvent.
         */
        override fun onNativeAdClicked(clickedAd: MaxAd) {
            super.onNativeAdClicked(clickedAd)
            GbS.g(CalldoradoApplication.l(context))
            H4z()
            BTZ(
                context,
                model,
                "applovin_open_bidding",
                model.adunitID ?: "",
                model.CaH()
            )
            H4z(context, "applovin_open_bidding")
            if (CalldoradoApplication.l(context).a.a().E) {
                BTZ(
                    AdEvent(
                        "applovin_open_bidding",
                        "ad_click",
                        null,
                        null,
                        BXz(),
                        hashCode()
                    )
                )
            }
        }

        /**
         * A null error is logged as "Unknown" and appears as a null code and message in the AdLog
         * entry and the event; no view is added, so eaL keeps its previous answer.
         */
        override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
            super.onNativeAdLoadFailed(adUnitId, error)
            BTZ(
                context,
                model,
                "ad_failed",
                "applovin_open_bidding",
                model.adunitID ?: "",
                model.CaH()
            )

            yz5.BTZ(error?.message ?: "Unknown")
            AdLog.log(context, "onAdFailedToLoad#${error?.code}#${error?.message}")

            if (CalldoradoApplication.l(context).a.a().E) {
                val adEvent = AdEvent(
                    "applovin_open_bidding",
                    "ad_failed",
                    error?.code,
                    error?.message,
                    BXz(),
                    hashCode()
                )
                BTZ(adEvent)
            }
        }

        /**
         * The SDK's adView is kept only when loadedAd or its nativeAd is null; otherwise a
         * template view from buildAdView replaces it and render fills it.
         */
        override fun onNativeAdLoaded(adView: MaxNativeAdView?, loadedAd: MaxAd?) {
            var myAdView = adView
            // Destroys the ad held from the previous load before replacing it, so only one loaded
            // ad is held at a time.
            ad?.let {
                nativeAdLoader.destroy(ad)
            }
            loadedAd?.let {  ad->
                ad.nativeAd?.let {  nativeAd ->
                    var ratio = nativeAd.mediaContentAspectRatio
                    CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "onNativeAdLoaded: media content aspect ratio = $ratio")
                    // Without a usable ratio, derive it from the main image's size
                    if (ratio.isNaN() || ratio == 0f){
                        try {
                            val height = nativeAd.mainImage?.drawable?.intrinsicHeight?.toFloat()
                            val width = nativeAd.mainImage?.drawable?.intrinsicWidth?.toFloat()
                            if (height != null && width != null) {
                                ratio = width / height
                            }

                            CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "onNativeAdLoaded: aspect ratio is nan or 0f, intrinsic height = ${nativeAd.mainImage?.drawable?.intrinsicHeight}")
                            CallDebugLogger.log(com.calldorado.ad.yz5.hiI, "onNativeAdLoaded: aspect ratio is nan or 0f, intrinsic width = ${nativeAd.mainImage?.drawable?.intrinsicWidth}")
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    }
                    // Both branches go through buildAdView; a NaN or zero ratio is sent as 0f,
                    // which rounds to 0.0 and selects the default template.
                    myAdView = if (!ratio.isNaN() && ratio != 0f) {
                        buildAdView(ratio)
                    }else{
                        buildAdView(0f)
                    }
                    nativeAdLoader.render(myAdView, ad)
                }
            }
            myAdView?.apply{
                // The privacy view may be absent from the layout, hence the safe call; tapping it
                // opens a fixed web page.
                findViewById<TextView>(R.id.native_ad_privacy_information_icon_image)?.setOnClickListener {
                    openAdvertiserSite(this@NativeListener.context, it)
                }
            }

            BTZ(
                context,
                model,
                "ad_loaded",
                "applovin_open_bidding",
                model.adunitID,
                model.CaH() ?: ""
            )
            AdLog.log(context, "onAdLoaded")
            // Stored only after the previous ad was destroyed above; its network name is then
            // written to the application config, both as field F and under the adNetwork key.
            ad = loadedAd
            CalldoradoApplication.l(context).a.a().F = ad?.networkName
            CalldoradoApplication.l(context).a.a().d("adNetwork", ad?.networkName, true, true)

            // Clearing first keeps a single ad view in the shared container across repeated loads.
            container.removeAllViews()
            container.setBackgroundColor(Color.WHITE)
            container.addView(myAdView)

            yz5.BTZ()

            if (CalldoradoApplication.l(context).a.a().E) {
                val adEvent = AdEvent(
                    "applovin_open_bidding",
                    "ad_success",
                    null,
                    null,
                    BXz(),
                    hashCode()
                )
                BTZ(adEvent)
            }
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context; a failure
         * such as no app to handle the link is caught and only printed.
         */
        private fun openAdvertiserSite(context: Context, view: View) {
            try {
                val myIntent= Intent(Intent.ACTION_VIEW, Uri.parse("https://www.applovin.com"))
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(myIntent)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    companion object
}
