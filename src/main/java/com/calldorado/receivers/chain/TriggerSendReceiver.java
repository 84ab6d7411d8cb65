/*
 * Passes trigger-send broadcasts to UpgradeUtil.handleTriggerSend together with the intent's
 * "from" extra; other actions go down the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.calldorado.util.UpgradeUtil;

public class TriggerSendReceiver extends IntentChainReceiver {

    public TriggerSendReceiver(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals(
                "com.calldorado.android.intent.TRIGGER_SEND")) {
            DebugLog.debug("D8j", " processing intent ...");
            currentIntent = intent;
            // Passed as-is, so it is null when the sender set no "from" extra.
            String from = intent.getStringExtra("from");
            UpgradeUtil.handleTriggerSend(context, from);

        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
