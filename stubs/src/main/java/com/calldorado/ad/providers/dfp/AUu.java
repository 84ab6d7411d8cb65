// Stand-in for the Calldorado SDK (not served by any registry): the views of the SDK's DFP native
// ad (obfuscated name as shipped); the app's NativeAdLoadedListener builds and fills them.
package com.calldorado.ad.providers.dfp;

import android.content.Context;
import android.widget.Button;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AUu {
    public final Context a;
    /** Height setting of the ad view. */
    public final String f;
    public NativeAdView b;
    /** Call-to-action button. */
    public Button c_4;
    public MediaView d;
    /** Headline view. */
    public SingleLineTextView e;

    public AUu(Context context, String heightSetting) {
        this.a = context;
        this.f = heightSetting;
    }
}
