/*
 * Logs the Firebase instance ID token whenever any broadcast reaches this receiver, first from the
 * synchronous getToken() and again from the asynchronous getInstanceId() task once it succeeds.
 */
package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseTokenReceiver extends BroadcastReceiver {
    /**
     * Constant 0, read by EmailCallbacks.onComplete.
     */
    public static final int requestCode = 0;

    public FirebaseTokenReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("FirebaseTokenReceiver", "onReceive: ");
        // Exceptions from these Firebase calls are caught and dropped, so they never propagate out
        // of onReceive.
        try {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            // getToken() returns null until a token has been generated; the task below logs it
            // once available.
            String token = instanceId.getToken();
            DebugLog.log("FirebaseTokenId", token);
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(instanceIdResult -> {
                // A failed task is ignored.
                if (!instanceIdResult.isSuccessful()) return;
                String firebaseToken = instanceIdResult.getResult().getToken(); // Firebase token
                DebugLog.log("FirebaseTokenId", firebaseToken);
            });
        } catch (Exception e) {
        }
    }
}
