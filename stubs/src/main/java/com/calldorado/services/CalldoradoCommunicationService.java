// Stand-in for the Calldorado SDK (not served by any registry): sends the SDK's requests to its server.
// The stand-in has no server: requests are written to the log only.
package com.calldorado.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class CalldoradoCommunicationService {
    public static void dispatch(Context context, Intent intent, String from) {
        log(intent, from);
    }

    public static void startWork(Context context, Intent intent, String from) {
        log(intent, from);
    }

    private static void log(Intent intent, String from) {
        // The request bundle comes either as the extras themselves or as the extra "bundle".
        Bundle bundle = intent.getBundleExtra("bundle");
        String type = bundle != null ? bundle.getString("type") : intent.getStringExtra("type");
        Log.d("CalldoradoCommunication", "request " + type + " from " + from);
    }
}
