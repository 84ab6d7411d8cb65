package com.base.loadlib.appstart.appsopenads;

import android.content.Context;

/**
 * Process-wide holder of the application context, created by BaseOpenApplication.onCreate (and
 * again by background work that may start before the UI).
 */
public class AppContext {
    private static AppContext instance;

    private final Context context;

    private AppContext(Context context) {
        this.context = context;
    }

    public static AppContext create(Context context) {
        instance = new AppContext(context);
        return instance;
    }

    public static AppContext get() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
