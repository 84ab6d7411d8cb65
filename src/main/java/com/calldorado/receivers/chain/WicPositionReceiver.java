package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

/**
 * Consumes WIC_POSITION broadcasts, keeping each as currentIntent and reading its integer
 * "wicPosition" extra. Any other action is passed to nextHandler.
 */
public class WicPositionReceiver extends IntentChainReceiver {
    public WicPositionReceiver(Context context) {
        super(context);
    }

    @Override // com.calldorado.receivers.chain.IntentChainReceiver
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.WIC_POSITION")) {
            DebugLog.debug("", " processing intent ...");
            this.currentIntent = intent;
            // A missing "wicPosition" extra reads as 0. The value read is not stored in a field or
            // passed on.
            intent.getIntExtra("wicPosition", 0);
        } else if (this.nextHandler != null) {
            this.nextHandler.handleIntent(intent);
        }
    }
}
