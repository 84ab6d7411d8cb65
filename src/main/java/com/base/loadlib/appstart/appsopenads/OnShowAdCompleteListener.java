package com.base.loadlib.appstart.appsopenads;

/**
 * Called when an app open ad is dismissed, fails to show, or is not ready.
 */
public interface OnShowAdCompleteListener {
    void onShowAdComplete();
}
