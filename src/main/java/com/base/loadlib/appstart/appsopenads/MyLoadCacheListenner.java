package com.base.loadlib.appstart.appsopenads;

/**
 * Told by AppOpenManager, once the splash config is handled, whether the pop-in ad may be checked;
 * the argument is whether the app is in the background.
 */
public interface MyLoadCacheListenner {
    void checkToShowPopInAppOpen(boolean isAppInBackground);
}
