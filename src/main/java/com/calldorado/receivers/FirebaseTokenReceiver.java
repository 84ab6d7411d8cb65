package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.google.firebase.iid.FirebaseInstanceId;

import instanceid.TokenRecord;

public class FirebaseTokenReceiver extends BroadcastReceiver {
    public static final int requestCode = 0;

    public FirebaseTokenReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.log("FirebaseTokenReceiver", "onReceive: ");
        try {
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            FirebaseInstanceId.e(instanceId.b);
            TokenRecord iDResult = instanceId.i();

            if (instanceId.h(iDResult)) {
                instanceId.o();
            }

            String token = iDResult == null ? null : iDResult.token;
            DebugLog.log("FirebaseTokenId", token);
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(instanceIdResult -> {
                String firebaseToken = instanceIdResult.getResult().getToken(); // Firebase token
                DebugLog.log("FirebaseTokenId", firebaseToken);
            });
        } catch (Exception e) {
        }
    }
}
