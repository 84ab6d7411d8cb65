package com.base.loadlib.appstart.appsopenads;

import android.content.Context;

/**
 * Supplied by the app to fetch the remote (Firebase) config when the server config is late.
 */
public interface MyFirebaseFetching {
    void onFetchingData(Context context, MyFirebaseFetchListenner listenner);
}
