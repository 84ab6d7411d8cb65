/*
 * Loads one MoPub native ad, renders it into a LinearLayout that the host retrieves through jQ(),
 * and reports its lifecycle through logs and AdEvent calls. jQ(context) sets Volley logging and
 * registers a callback whose onDone calls requestAd. requestAd builds the loader with
 * networkListener and posts the request to the main thread. On success, onNativeLoad stores the ad
 * and calls renderAdView, which attaches eventListener and colours the call-to-action. The
 * renderFailed, destroyed and clicked flags decide the load outcome, readiness in nre and click
 * deduplication, and AUu tears everything down after a one-second delay.
 */
package app.mitalio

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.android.volley.VolleyLog
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.FvG
import com.calldorado.ad.kns
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.util.CustomizationUtil
import com.calldorado.util.ViewUtil
import com.cyvara.email.R
import com.facebook.ads.NativeAdViewAttributes
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.FacebookTemplateRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MopubNativeProvider(context: Context, adProfile: AdProfileModel?) :
    FvG(context, adProfile) {

    /**
     * Stays null until requestAd runs with a usable profile; requestAd replaces it on each call,
     * and AUu destroys whichever instance is current.
     */
    private var mopubNative: MoPubNative? = null
    /**
     * Assigned only in onNativeLoad; renderAdView renders it and nre uses it to judge readiness.
     */
    private var nativeAd: NativeAd? = null
    private val networkName = "Mopub"

    /**
     * Built once per provider and returned by jQ(); each successful render appends a child, so
     * repeated loads stack views rather than replacing them.
     */
    private val container = LinearLayout(context)

    /**
     * Set to true only inside AUu's coroutine, after the delay; from then on nre returns false
     * even if the SDK still considers the ad alive.
     */
    private var destroyed = false
    /**
     * Reset at the start of each renderAdView and set in its catch block; onNativeLoad reads it
     * right after the synchronous render call.
     */
    private var renderFailed = false
    /**
     * Never reset, so the reporting below the early return in onClick runs at most once per
     * provider instance.
     */
    private var clicked = false

    override fun AUu() {
        // Destroy the ad on the main thread after a short delay
        GlobalScope.launch(Dispatchers.Main) {
            delay(1_000)
            DebugLog.d(kns.Iio, "destroy: Destroying MoPub native view.")
            mopubNative?.destroy()
            nativeAd?.destroy()
            destroyed = true
        }
    }

    /**
     * Attached to the ad only inside renderAdView's try block, after getAdView succeeds, so clicks
     * and impressions are reported only for ads that reached that step.
     */
    private val eventListener = object : NativeAd.MoPubNativeEventListener {
        override fun onClick(view: View?) {

            val models =
                CalldoradoApplication.g(context).c().a()
            // Ad events are only reported when enabled in the config
            if (models.C) {
                // This AdEvent is sent on every click, because it comes before the clicked check;
                // the reporting below the check runs only on the first click.
                this@MopubNativeProvider.Gzm(
                    AdEvent(
                        networkName,
                        "ad_click",
                        null,
                        null,
                        adProfile!!.Rpt(),
                        this.hashCode()
                    )
                )
            }


            DebugLog.d(kns.Iio, "onClick")
            if (clicked) {
                return
            }

            clicked = true
            Gzm(
                context,
                adProfile,
                "mopub_open_bidding",
                adProfile?.Rpt() ?: "",
                adProfile?.D8j()
            )
            jQ(
                context,
                "mopub_open_bidding"
            )
            AdEventLog.log(context, "onAdClicked")
        }

        override fun onImpression(view: View?) {
            // Unlike clicks, impressions are not deduplicated here: every callback sends the
            // AdEvent and calls sA.
            val models =
                CalldoradoApplication.g(context).c().a()
            if (models.C) {
                this@MopubNativeProvider.Gzm(
                    AdEvent(
                        networkName,
                        "ad_impression",
                        null,
                        null,
                        adProfile!!.Rpt(),
                        this.hashCode()
                    )
                )
            }

            DebugLog.d(kns.Iio, "onAdImpression  " + Thread.currentThread() + adProfile?.HFL())
            AdEventLog.log(context, "onAdImpression")
            this@MopubNativeProvider.sA(
                context,
                adProfile,
                "ad_impression",
                "mopub_open_bidding",
                if (adProfile != null) adProfile.Rpt() else "",
                adProfile?.D8j()
            )
        }
    }

    fun requestAd() {
        DebugLog.d(kns.Iio, "requestAd: ")
        // If jQ is null or jQ.kns() returns false, nothing is built, and the run block reports
        // "Force no fill" instead.
        jQ?.takeIf { it.kns() }?.let { model ->

            val adUnitId: String =
                if (model.FvG(FvG)) "11a17b188668469fb0412708c3d16813" else model.Rpt()

            // The network listener receives both outcomes of the request: onNativeFail or
            // onNativeLoad.
            mopubNative = MoPubNative(FvG, adUnitId, networkListener)


            // The ids bind the ad's title, body, media, privacy icon, call-to-action and sponsored
            // label to views in cdo_mopub_native_layout.
            val viewBinder: ViewBinder = ViewBinder.Builder(R.layout.cdo_mopub_native_layout)
                .mainImageId(R.id.native_template_1_media)
                .titleId(R.id.native_template_1_title_tv)
                .textId(R.id.native_template_1_body_tv)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .callToActionId(R.id.native_template_1_cta_btn)
                .sponsoredTextId(R.id.native_template_1_sponsored_tv)
                .build()
            val moPubStaticNativeAdRenderer = MoPubStaticNativeAdRenderer(viewBinder)

            // Also set up a Facebook template renderer.
            val attributes = NativeAdViewAttributes(FvG)
            val fbTemplateRenderer = FacebookTemplateRenderer(attributes)

            // Both renderers are registered on the same loader so that either supported ad format
            // can be rendered.
            mopubNative?.registerAdRenderer(fbTemplateRenderer)
            mopubNative?.registerAdRenderer(moPubStaticNativeAdRenderer)

            val requestParameters = RequestParameters.Builder().build()

            // The request is posted to the main looper, so the "ad_requested" event and
            // makeRequest run there even when requestAd is called from another thread.
            Handler(Looper.getMainLooper()).post {
                val models =
                    CalldoradoApplication.g(FvG).c().a()
                if (models.C) {
                    Gzm(
                        AdEvent(
                            networkName,
                            "ad_requested",
                            null,
                            null,
                            jQ!!.Rpt(),
                            this.hashCode()
                        )
                    )
                }
                val loader = mopubNative
                if (loader != null) {
                    loader.makeRequest(requestParameters)
                } else {
                    // Reached only if mopubNative was cleared between building it and this posted
                    // block running; the reason passed is empty.
                    dt9.b("")
                }

            }
        } ?: kotlin.run {
            dt9.b("Force no fill")
        }
    }

    private val networkListener = object : MoPubNative.MoPubNativeNetworkListener {
        // Reports the failure through sA, the log, dt9.b and, when the flag is on, an AdEvent;
        // with a null code the log text becomes "onAdFailedToLoad#null#null".
        override fun onNativeFail(code: NativeErrorCode?) {
            DebugLog.d(
                kns.Iio,
                "onNativeFail: ${code?.name} Object = $this"
            )

            this@MopubNativeProvider.sA(
                context,
                adProfile,
                "ad_failed",
                "mopub_open_bidding",
                adProfile?.Rpt() ?: "",
                adProfile?.D8j()
            )

            AdEventLog.log(context, "onAdFailedToLoad#${code?.ordinal}#${code?.name}")
            dt9.b(code?.name)

            val models =
                CalldoradoApplication.g(context).c().a()
            if (models.C) {
                this@MopubNativeProvider.Gzm(
                    AdEvent(
                        networkName,
                        "ad_failed",
                        code!!.intCode,
                        code.name,
                        adProfile!!.Rpt(),
                        this.hashCode()
                    )
                )
            }

        }

        // Order matters: the ad is stored before renderAdView reads it, and exactly one of dt9.b
        // or dt9.a is called, depending on the render result.
        override fun onNativeLoad(ad: NativeAd?) {
            DebugLog.d(kns.Iio, "onNativeLoad: ")
            nativeAd = ad

            this@MopubNativeProvider.sA(
                context,
                adProfile,
                "ad_loaded",
                "mopub_open_bidding",
                adProfile?.Rpt(),
                adProfile?.D8j() ?: ""
            )
            AdEventLog.log(context, "onAdLoaded")

            // renderAdView runs synchronously and sets renderFailed itself, so the check just
            // after it sees this render's result.
            renderAdView()
            if (renderFailed) {
                dt9.b("render failed")
                return
            }

            dt9.a()
            val models =
                CalldoradoApplication.g(context).c().a()
            if (models.C) {
                this@MopubNativeProvider.Gzm(
                    AdEvent(
                        networkName,
                        "ad_success",
                        null,
                        null,
                        adProfile!!.Rpt(),
                        this.hashCode()
                    )
                )
            }
        }
    }

    fun renderAdView() {


        renderFailed = false
        // Recording the child count lets the catch block remove only the view added by this call,
        // leaving earlier children in place.
        val childCountBefore = container.childCount
        try {
            val adapterHelper = AdapterHelper(FvG, 0, 3)

            val adView: View = adapterHelper.getAdView(null, container, nativeAd, ViewBinder.Builder(0).build())

            nativeAd?.setMoPubNativeEventListener(eventListener)
            // The ad view fills the container's width and is 250 dp tall, converted to pixels by
            // dpToPx.
            container.addView(
                adView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(250)
                )
            )

            // Falls back to black when any link in the customization chain yields null.
            val customColor =
                CalldoradoApplication.g(FvG)?.m()?.r(FvG) ?: Color.BLACK
            // White text only when it contrasts enough with the custom color
            val y = if (g0.b.c(
                    Color.WHITE,
                    customColor
                ) > 1.5f
            ) Color.WHITE else Color.BLACK

            // The chosen colour y is applied to both the call-to-action text and the attribution
            // text.
            adView.findViewById<Button>(R.id.native_template_1_cta_btn).setTextColor(y)

            adView.findViewById<Button>(R.id.native_template_1_cta_btn).also {

                // The button keeps the custom colour normally and switches to the 0.70f variant
                // from CustomizationUtil.g while pressed.
                it.background = createStateDrawable(
                    customColor,
                    CustomizationUtil.g(customColor, 0.70f)
                )

            }

            ViewUtil.c(
                adView.findViewById<TextView>(R.id.native_template_dfp_attribution_tv).background,
                customColor
            )
            adView.findViewById<TextView>(R.id.native_template_dfp_attribution_tv)
                .setTextColor(y)


        } catch (ignored: Exception) {
            // Any exception in the block ends up here, including a layout that lacks one of the
            // looked-up ids.
            renderFailed = true
            // Example: with 2 children before, a successful addView makes 3, so removeViewAt(2)
            // drops the new view; if the failure came before addView, the count is still 2 and
            // nothing is removed.
            if (container.childCount > childCountBefore) {
                container.removeViewAt(childCountBefore)
            }
        }
    }


    /**
     * True only when an ad has loaded, the SDK has not destroyed it, and AUu's delayed teardown
     * has not yet run.
     */
    override fun nre(): Boolean {
        val ad = nativeAd
        return ad != null && !ad.isDestroyed && !destroyed
    }

    /**
     * requestAd is deferred until CalldoradoApplication calls onDone, so the load starts only
     * after that callback.
     */
    override fun jQ(context: Context) {
        VolleyLog.DEBUG = CalldoradoApplication.g(context).c().b().c()
        CalldoradoApplication.g(context).j(object : CalldoradoApplication.sA {
            override fun onDone() {
                requestAd()
            }
        })
    }

    /**
     * StateListDrawable uses the first matching state set, and the empty set matches every state,
     * so the pressed entry must be added before the default.
     */
    private fun createStateDrawable(onState: Int, onClickState: Int): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(onClickState))
        stateListDrawable.addState(intArrayOf(), ColorDrawable(onState))
        return stateListDrawable
    }

    /**
     * Returns the same container instance every time, so the host sees rendered ads appear in it
     * as they load.
     */
    override fun jQ(): ViewGroup {
        return container
    }
}
