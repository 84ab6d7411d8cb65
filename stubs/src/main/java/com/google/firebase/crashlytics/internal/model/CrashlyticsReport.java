// Stand-in for Firebase Crashlytics internals (the real SDK needs a google-services FirebaseApp):
// only the report's custom attribute (a key/value pair), which a project comparator sorts by key.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
    public abstract static class CustomAttribute {
        public abstract String getKey();

        public abstract String getValue();
    }
}
