package com.base.loadlib.appstart.appsopenads;

/**
 * Result of a MyFirebaseFetching request.
 */
public interface MyFirebaseFetchListenner {
    void onFetchSuccess();

    void onFetchFail();
}
