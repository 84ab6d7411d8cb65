package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.DebugLog;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.util.UpgradeUtil;

/**
 * Answers a SEND_RATING_REQ broadcast by dispatching a "review" bundle through
 * CalldoradoCommunicationService; other actions go to nextHandler.
 */
public class SendRatingReqReceiver extends IntentChainReceiver {
    public SendRatingReqReceiver(Context context) {
        super(context);
    }

    @Override // com.calldorado.receivers.chain.IntentChainReceiver
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ")) {
            DebugLog.debug("", " processing intent ...");
            this.currentIntent = intent;
            Intent intent2 = new Intent();
            // putExtras merges the bundle's entries directly into the new intent, instead of
            // nesting them under one key as ContactManualReceiver does.
            intent2.putExtras(UpgradeUtil.createBundle(this.context, "review"));
            try {
                // Dispatch failures are printed and not rethrown, so the broadcast that triggered
                // this handler still completes.
                CalldoradoCommunicationService.dispatch(this.context, intent2, "SendRatingReqReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.nextHandler != null) {
            this.nextHandler.handleIntent(intent);
        }
    }
}
