/*
 * Handles the manual-contact broadcast in a chain of intent receivers. When the action matches,
 * the JSON string from the "contact-manual-data" extra goes into a bundle built by
 * UpgradeUtil.createBundle. That bundle is nested under the "bundle" extra of a new intent and
 * dispatched through CalldoradoCommunicationService. Intents with any other action are passed to
 * nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.mitalio.DebugLog;
import app.mitalio.LogHelper;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.util.UpgradeUtil;

public class ContactManualReceiver extends IntentChainReceiver {
    public ContactManualReceiver(Context context) {
        super(context);
    }

    @Override // com.calldorado.receivers.chain.IntentChainReceiver
    public final void handleIntent(Intent intent) {
        // A matching intent is consumed here even when it has no data, so it never reaches
        // nextHandler.
        if (intent.getAction().equals("com.calldorado.android.intent.CONTACT_MANUAL")) {
            DebugLog.debug("", " processing intent ...");
            this.currentIntent = intent;
            String stringExtra = intent.getStringExtra("contact-manual-data");
            LogHelper.log(stringExtra, "Contact manual json: ", "");
            // A null extra means nothing is dispatched; an empty string is still sent.
            if (stringExtra != null) {
                Bundle bundle = UpgradeUtil.createBundle(this.context, "contact-manual");
                bundle.putString("contact-manual-data", stringExtra);
                Intent intent2 = new Intent();
                // The bundle is nested as one extra rather than merged, unlike
                // SendRatingReqReceiver, which merges its bundle with putExtras.
                intent2.putExtra("bundle", bundle);
                try {
                    // Any dispatch failure is only printed, so the receiver chain keeps running.
                    CalldoradoCommunicationService.dispatch(this.context, intent2, "ContactManualReceiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.nextHandler != null) {
            this.nextHandler.handleIntent(intent);
        }
    }
}
