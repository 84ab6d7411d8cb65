/*
 * Configures the Firebase Remote Config singleton once, when the static instance is created. It
 * sets a one-hour minimum fetch interval and XML defaults, and a completion handler logs whether a
 * fetch succeeded.
 */
package com.cyvara.email.services;

import android.util.Log;

import com.cyvara.email.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class RemoteConfigInitializer {
    public FirebaseRemoteConfig remoteConfig;
    public static RemoteConfigInitializer instance = new RemoteConfigInitializer();

    public RemoteConfigInitializer() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // 3600 seconds means fetches within an hour of the last successful one are served from
        // cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        // Both settings calls are asynchronous and their tasks are not awaited here.
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
    }

    /**
     * Told when the fetch started by the splash screen has completed; a failed fetch keeps the
     * values already active.
     */
    public void onConfigLoaded(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d("FirebaseRemoteConfig", "Config params updated: " + task.getResult());
        } else {
            Log.w("FirebaseRemoteConfig", "Fetch failed", task.getException());
        }
    }


}
