/*
 * Forwards three unrelated callbacks through one object that holds a receiver, an int code and an
 * extra argument. Each callback casts the held values to the types its own handler expects and
 * hands them to a static method. So only the callback matching how the object was built can be
 * used.
 */
package com.applovin.exoplayer2.a

import android.util.Pair
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultCallback
import com.applovin.exoplayer2.ab_2
import com.applovin.exoplayer2.l.p_2
import com.base.loadlib.appstart.important.NativeAdsManager
import com.facebook.CallbackManager
import com.facebook.internal.DialogPresenter
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class t_2(val o: Any?, val requestCode: Int, val arg: Any?) : p_2.a_2<Any?>, NativeAd.OnNativeAdLoadedListener, ActivityResultCallback<Any?> {
    @Override
    override fun onActivityResult(result: Any?) {
        // Here arg must be a non-null Ref.ObjectRef, while the receiver and result casts accept
        // null.
        DialogPresenter.a(o as CallbackManager?, requestCode, arg as Ref.ObjectRef<*>, result as Pair<*, *>?)
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        NativeAdsManager.handleNativeAdLoaded(o as NativeAdsManager?, requestCode, arg as FrameLayout?, ad)
    }

    override fun invoke(listener: Any?) {
        a_2.e0(o as b_2.a_2?, arg as ab_2?, requestCode, listener as b_2?)
    }
    /**
     * Swaps the last two arguments, so item becomes arg and code becomes requestCode.
     */
    constructor(eventTime: b_2.a_2, item: ab_2, code: Int) : this(eventTime, code, item)

}
