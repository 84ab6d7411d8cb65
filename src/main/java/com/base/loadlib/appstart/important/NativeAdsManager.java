package com.base.loadlib.appstart.important;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.base.loadlib.appstart.NativeType;
import com.base.loadlib.appstart.OnePublisherNativeAdUtils;
import com.base.loadlib.appstart.appsopenads.AdsTestUtils;

/**
 * Loads one AdMob native ad of the "other" placement into a container, bound to the activity's
 * lifecycle.
 */
public class NativeAdsManager {
    private final FragmentActivity activity;

    public NativeAdsManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The ad is inflated from layoutRes when it loads; a null container only loads it.
     */
    public void initNativeAds(FrameLayout container, int layoutRes) {
        new OnePublisherNativeAdUtils(activity, activity.getLifecycle()).initNativeGoogleAds(activity,
                AdsTestUtils.getNativeOtherAds(activity)[0], container, layoutRes,
                NativeType.NATIVE_NORMAL);
    }
}
