package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.calldorado.services.GoogleSyncService;

/**
 * Starts GoogleSyncService when a PREMIUMUPDATE broadcast arrives, and passes any other action to
 * nextHandler.
 */
public class PremiumUpdateReceiver extends IntentChainReceiver {
    public PremiumUpdateReceiver(Context context) {
        super(context);
    }

    @Override // com.calldorado.receivers.chain.IntentChainReceiver
    public final void handleIntent(Intent intent) {
        // Comparing from the constant side means a null action is forwarded instead of causing a
        // NullPointerException.
        if ("com.calldorado.android.intent.PREMIUMUPDATE".equals(intent.getAction())) {
            this.currentIntent = intent;
            DebugLog.debug("", " processing intent ...");
            Intent intent2 = new Intent(this.context, GoogleSyncService.class);
            try {
                // A failure to start the service is only printed, and the intent still counts as
                // handled.
                this.context.startService(intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.nextHandler != null) {
            this.nextHandler.handleIntent(intent);
        }
    }
}
