// Stand-in for Firebase Crashlytics (the real SDK needs a google-services FirebaseApp, which this
// build has not): records nothing and sends nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void recordException(Throwable throwable) {
    }
}
