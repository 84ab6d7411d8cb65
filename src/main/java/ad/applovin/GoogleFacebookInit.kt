/*
 * Starts the Google Mobile Ads and Facebook Audience Network SDKs, each with a callback that only
 * logs its result. initializeAds runs both starts in order in a Default-dispatcher coroutine and
 * returns at once.
 */
package ad.applovin

import android.content.Context
import android.util.Log
import app.mitalio.DebugLog
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun initFacebookAds(context: Context) {
    initFacebookSdk(context)
}

private fun initMobileAds(context: Context) {
    MobileAds.initialize(context) { status ->
        logGoogleStatus(status)
    }
}

/**
 * Skipped when Audience Network already reports being initialized, so repeated calls start it only
 * once; MobileAds.initialize has no such guard.
 */
private fun initFacebookSdk(context: Context) {
    if (!AudienceNetworkAds.isInitialized(context)) {
        AudienceNetworkAds
            .buildInitSettings(context)
            .withInitListener { initResult ->
                logFacebookResult(initResult)
            }
            .initialize()
    }
}

fun initializeAds(context: Context) {
    CoroutineScope(Dispatchers.Default).launch {
        initGoogleAds(context)
        initFacebookAds(context)
    }
}

private fun logGoogleStatus(status: InitializationStatus) {
    Log.d("initGoogle", "initGoogle: status = $status")
}

private fun logFacebookResult(initResult: AudienceNetworkAds.InitResult?) {
    DebugLog.log("initFacebook", "initializeAds: Facebook initialized. result = $initResult")
}

fun initGoogleAds(context: Context) {
    initMobileAds(context)
}
