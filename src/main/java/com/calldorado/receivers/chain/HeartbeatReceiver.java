/*
 * Handles heartbeat broadcasts. It finds the clid store record for the intent's "clid" extra,
 * stamps it with the current time and saves the whole store back. Other actions go to the next
 * handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.mitalio.ClidRecord;
import app.mitalio.ClidStore;
import app.mitalio.DebugLog;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;

/**
 * Updates the stored timestamp of a clid when a heartbeat intent arrives.
 */
public class HeartbeatReceiver extends IntentChainReceiver {

    public HeartbeatReceiver(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals(
                "com.calldorado.android.intent.HEARTBEAT")) {
            DebugLog.debug("AUu", " processing intent ...");
            currentIntent = intent;
            String clid = intent.getStringExtra("clid");
            // A missing clid, store or record leaves everything unchanged, and the heartbeat
            // intent is not forwarded.
            if (clid != null) {
                Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
                ClidStore clidStore = configs.getClientConfig().getClidStore();
                if (clidStore != null) {
                    ClidRecord rec = clidStore.findRecord(clid);
                    if (rec != null) {
                        DebugLog.info("AUu", "updating timestamp for clid = " + clid);
                        // The record is changed in place inside the store, so saving the store
                        // persists the new timestamp.
                        rec.setTimestamp(System.currentTimeMillis());
                        configs.getClientConfig().saveClidStore(clidStore);
                    }
                }
            }
        } else {
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
