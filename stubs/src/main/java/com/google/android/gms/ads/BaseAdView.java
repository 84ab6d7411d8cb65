// Stand-in for Google Mobile Ads SDK (no served version fits: the code needs the 19.7-19.8 API): loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that stays empty: each load ends in onAdFailedToLoad(no fill). */
public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loading;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        NoFill.post(() -> {
            loading = false;
            if (adListener != null) {
                adListener.onAdFailedToLoad(NoFill.error());
            }
        });
    }

    /**
     * Empty in this stub, like resume(), whereas the Google Mobile Ads SDK pauses any extra
     * processing tied to the ad view until resume() is called.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }
}
