// Stand-in for the Calldorado SDK (not served by any registry): the SDK's loading events, passed on to
// the callback the host app set.
package com.calldorado;

import android.content.Context;

public class CalldoradoEventsManager {
    private static final CalldoradoEventsManager instance = new CalldoradoEventsManager();

    public interface CalldoradoEventCallback {
        void onLoadingStarted();

        void onLoadingFinished();

        void onLoadingError(String error);
    }

    public CalldoradoEventCallback callback;

    public static CalldoradoEventsManager getInstance() {
        return instance;
    }

    public void onLoadingFinished(Context context) {
        if (callback != null) {
            callback.onLoadingFinished();
        }
    }

    public void onLoadingError(String error, Context context) {
        if (callback != null) {
            callback.onLoadingError(error);
        }
    }
}
