package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.mitalio.DebugLog;

/**
 * Turns a MAKE_CALL broadcast into a dial screen for the number in its "phone" extra; other
 * actions go to nextHandler.
 */
public class MakeCallReceiver extends IntentChainReceiver {
    public MakeCallReceiver(Context context) {
        super(context);
    }

    @Override // com.calldorado.receivers.chain.IntentChainReceiver
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.MAKE_CALL")) {
            DebugLog.debug("", " processing intent ...");
            this.currentIntent = intent;
            // The extra is parsed as the whole URI, and no scheme is added here.
            String stringExtra = intent.getStringExtra("phone");
            // A matching intent with no phone extra is consumed silently and not forwarded.
            if (stringExtra != null) {
                DebugLog.debug("", "" + stringExtra);
                Intent intent2 = new Intent("android.intent.action.DIAL");
                intent2.setData(Uri.parse("" + stringExtra));
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a
                // non-activity context.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent2);
                return;
            }
            return;
        }
        IntentChainReceiver intentChainReceiver = this.nextHandler;
        if (intentChainReceiver != null) {
            intentChainReceiver.handleIntent(intent);
        }
    }
}
