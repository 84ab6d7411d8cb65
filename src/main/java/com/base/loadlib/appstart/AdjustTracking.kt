/*
 * Reports AdMob ad revenue to Adjust and fetches the device advertising ID off the main thread.
 * The two functions share no state and can be called in any order.
 */
package com.base.loadlib.appstart

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.base.loadlib.appstart.appsopenads.AdsTestUtils
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AdjustTracking {
    fun setRevenueAdmobEvent(adValue: AdValue?) {
        if (adValue != null) {
            val adRevenue = AdjustAdRevenue(AdjustConfig.AD_REVENUE_ADMOB)
            // AdMob reports value in micros, so 1,500,000 becomes 1.5 in the given currency.
            adRevenue.setRevenue(adValue.getValueMicros() / 1.0E6, adValue.getCurrencyCode())
            Adjust.trackAdRevenue(adRevenue)
        }
    }
    fun getAdvertisingId(context: Context): Job {
        // The empty handler swallows any failure from the ID lookup, so the job simply ends
        // without a result.
        return CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> }) {
            val adInfo = AdvertisingIdClient(context.applicationContext)
            // start() is a blocking call, so it runs on IO, and finally calls finish() even when
            // the lookup throws.
            val adId = withContext(Dispatchers.IO
            ) {
                try {
                    adInfo.start()
                    adInfo.info.id
                } finally {
                    adInfo.finish()
                }
            }
            AdsTestUtils.logs("AAAAAAAAAAAAA", adId)
        }
    }
}
